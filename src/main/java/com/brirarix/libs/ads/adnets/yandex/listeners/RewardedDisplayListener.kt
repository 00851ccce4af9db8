/*
 * Maps rewarded display callbacks to AdShowEvent values and tracks, for each showing, whether a
 * reward arrived, so that dismissal can report an unrewarded view.
 */
package com.brirarix.libs.ads.adnets.yandex.listeners

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.yandex.mobile.ads.rewarded.Reward
import io.reactivex.ObservableEmitter

class RewardedDisplayListener(
    private val emitter: ObservableEmitter<AdShowEvent>,
    private val logger: Logger
) : EmptyRewardedListener {

    /**
     * Set by onRewarded and cleared on dismissal, so a reused listener starts each showing
     * unrewarded.
     */
    private var didRewardVideo = false

    private val displayArgs = mapOf(
        "adType" to AdType.REWARDED_VIDEO,
        "type" to LogType.DISPLAY
    )

    override fun onAdShown() {
        logger.debug("onAdShown", displayArgs)
        emitter.onNext(AdShowEvent.viewStarted())
    }

    override fun onRewarded(reward: Reward) {
        logger.debug("onRewarded", displayArgs)
        emitter.onNext(AdShowEvent.videoRewarded())
        didRewardVideo = true
    }

    override fun onAdDismissed() {
        logger.debug("onAdDismissed", displayArgs)
        // Example: shown, rewarded, dismissed emits started, rewarded, closed; shown then
        // dismissed emits started, notRewarded, closed.
        if (!didRewardVideo)
            emitter.onNext(AdShowEvent.videoNotRewarded())
        didRewardVideo = false
        // viewClosed always comes last, after any notRewarded event.
        emitter.onNext(AdShowEvent.viewClosed())
    }

    override fun onLeftApplication() {
        logger.debug("onLeftApplication", displayArgs)
        emitter.onNext(AdShowEvent.viewClicked())
    }
}
