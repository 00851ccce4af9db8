/*
 * Contract for per-placement ad listeners that the provider queries for readiness and display.
 */
package com.eldatec.libs.ads.adnets.tiktok

import com.eldatec.libs.ads.core.domain.providers.AdShowEvent

import io.reactivex.ObservableEmitter

interface TiktokListener {
    fun hasCache(): Boolean
    fun show(emitter: ObservableEmitter<AdShowEvent>)
}
