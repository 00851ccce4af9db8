/*
 * Wraps one rewarded ad: readiness check, loading, and display reported through an emitter.
 */
package com.brirarix.libs.ads.adnets.ogury

import com.brirarix.libs.ads.core.domain.providers.AdShowEvent

import io.reactivex.ObservableEmitter

interface RewardedHandler {
    fun isAdReady(): Boolean
    fun load()
    fun show(emitter: ObservableEmitter<AdShowEvent>)
}
