/*
 * Turns Fyber reward callbacks into one rewarded or not-rewarded event for each dismissal.
 * onAdRewarded sets a flag, onAdDismissed emits according to it and then clears it, and each
 * successful load also clears it.
 */
package com.brirarix.libs.ads.adnets.fyber

import com.brirarix.libs.ads.core.domain.providers.AdShowEvent

import io.reactivex.ObservableEmitter

class FyberDefaultRewardHandler : FyberRewardHandler {

    private var didRewardVideo = false
        private set

    override fun onAdLoadSucceeded() {
        didRewardVideo = false
    }

    override fun onAdDismissed(showEmitter : ObservableEmitter<AdShowEvent>) {
        if (!didRewardVideo) {
            showEmitter.onNext(AdShowEvent.videoNotRewarded())
        } else {
            showEmitter.onNext(AdShowEvent.videoRewarded())
        }

        // Reset it for future use
        didRewardVideo = false
    }

    override fun onAdRewarded(showEmitter : ObservableEmitter<AdShowEvent>) {
        didRewardVideo = true
    }
}
