/*
 * Optional InMobi ad callbacks. Each method has an empty default, so implementers override only
 * the events they need.
 */
package com.brirarix.libs.ads.adnets.inmobi

import com.brirarix.libs.ads.core.domain.providers.AdShowEvent

import io.reactivex.ObservableEmitter

interface InmobiRewardHandler {
    fun onAdLoadSucceeded() { }
    fun onRewardsUnlocked(showEmitter: ObservableEmitter<AdShowEvent>) { }
    fun onAdDismissed(showEmitter: ObservableEmitter<AdShowEvent>) { }
}
