/*
 * Records whether rewards were unlocked for the current rewarded ad. On dismissal it emits
 * videoRewarded or videoNotRewarded to the given emitter. The flag is cleared on each load success
 * and after every dismissal.
 */
package com.brirarix.libs.ads.adnets.inmobi

import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import io.reactivex.ObservableEmitter

class InmobiDefaultRewardHandler : InmobiRewardHandler {
    override fun onAdLoadSucceeded() {
        didRewardVideo = false
    }
    override fun onAdDismissed(showEmitter: ObservableEmitter<AdShowEvent>) {
        if (!didRewardVideo) {
            showEmitter.onNext(AdShowEvent.videoNotRewarded())
        } else {
            showEmitter.onNext(AdShowEvent.videoRewarded())
        }
        // Clearing the flag here means a later dismissal with no new unlock reports not rewarded.
        didRewardVideo = false
    }

    override fun onRewardsUnlocked(showEmitter: ObservableEmitter<AdShowEvent>) {
        didRewardVideo = true
    }

    private var didRewardVideo = false
}
