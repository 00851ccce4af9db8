/*
 * Optional Fyber reward callbacks; every method has an empty default body, so implementers
 * override only the events they need.
 */
package com.brirarix.libs.ads.adnets.fyber

import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import io.reactivex.ObservableEmitter

interface FyberRewardHandler {
    fun onAdLoadSucceeded() {}
    fun onAdRewarded(showEmitter: ObservableEmitter<AdShowEvent>) {}
    fun onAdDismissed(showEmitter: ObservableEmitter<AdShowEvent>) {}
}
