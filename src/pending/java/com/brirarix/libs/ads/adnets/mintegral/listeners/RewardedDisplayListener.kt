/*
 * Turns rewarded-video display callbacks into AdShowEvent values on an ObservableEmitter, and logs
 * each callback with a shared set of tags when a logger is given. Only onNext is called, so this
 * listener never completes or errors the stream. A show failure arrives as a viewError event.
 */
package com.brirarix.libs.ads.adnets.mintegral.listeners

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import io.reactivex.ObservableEmitter

class RewardedDisplayListener(private val displayEventEmitter: ObservableEmitter<AdShowEvent>,
                              private val log: Logger? = null):
    EmptyRewardedListener {
    /**
     * These base log tags go into every callback's entry. Per-call keys are added with map plus,
     * which lets later keys override earlier ones.
     */
    private val args: Map<String, Any?> = mapOf("type" to LogType.DISPLAY,
                                                "adType" to AdType.REWARDED_VIDEO,
                                                "rtb" to "true")

    override fun onVideoAdClicked(placementId: String?, adUnitId: String?) {
        log?.debug("onVideoAdClicked", args + mapOf("placementId" to placementId, "adUnitId" to adUnitId))
        displayEventEmitter.onNext(AdShowEvent.viewClicked())
    }

    override fun onShowFail(failureMessage: String?) {
        log?.warning("onShowFail", args + mapOf("reason" to failureMessage))
        displayEventEmitter.onNext(AdShowEvent.viewError())
    }

    override fun onAdShow() {
        log?.debug("onAdShow", args)
        displayEventEmitter.onNext(AdShowEvent.viewStarted())
    }

    override fun onAdClose(isCompleteView: Boolean, rewardName: String?, rewardAmount: Float) {
        val map = args + mapOf("reward" to isCompleteView, "rewardName" to rewardName, "rewardAmount" to rewardAmount)
        log?.debug("onAdClose", map)

        // The reward outcome is emitted before viewClosed, so observers learn the result first.
        // For example, isCompleteView false gives videoNotRewarded, then viewClosed.
        if (isCompleteView) displayEventEmitter.onNext(AdShowEvent.videoRewarded())
        else displayEventEmitter.onNext(AdShowEvent.videoNotRewarded())

        displayEventEmitter.onNext(AdShowEvent.viewClosed())
    }
}
