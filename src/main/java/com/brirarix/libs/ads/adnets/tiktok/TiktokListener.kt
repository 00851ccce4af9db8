/*
 * Declares the contract a TikTok ad wrapper offers: cache check and display.
 */
package com.brirarix.libs.ads.adnets.tiktok

import com.brirarix.libs.ads.core.domain.providers.AdShowEvent

import io.reactivex.ObservableEmitter

interface TiktokListener {
	fun hasCache(): Boolean
	fun show(emitter: ObservableEmitter<AdShowEvent?>)
}
