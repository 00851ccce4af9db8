/*
 * Turns Mintegral rewarded-video playback callbacks into a stream of AdShowEvent values on an
 * RxJava Observable. Show, click, close and show-failure each emit events. Close first emits a
 * rewarded or not-rewarded event, based on whether the view was watched to the end, and then a
 * closed event. A show failure emits an error and completes the stream, while close leaves it
 * open. Logging is optional, and with a null Logger the events are still emitted.
 */
package com.brirarix.libs.ads.adnets.mintegral.listeners

import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import io.reactivex.ObservableEmitter

class RewardedDisplayEventListener(
    private val displayEventEmitter: ObservableEmitter<AdShowEvent>,
    private val log: Logger? = null
) : EmptyRewardedListener {

    private val args = mapOf(
        "type" to LogType.DISPLAY,
        "adType" to AdType.REWARDED_VIDEO,
        "isRTB" to "true"
    )

    override fun onVideoAdClicked(ids: MBridgeIds) {
        log?.debug(
            "onVideoAdClicked",
            args + mapOf(
                "placementId" to ids.placementId,
                "adUnitId" to ids.unitId
            )
        )
        displayEventEmitter.onNext(AdShowEvent.viewClicked())
    }

    override fun onVideoLoadFail(ids: MBridgeIds, failureMessage: String) {
        super.onVideoLoadFail(ids, failureMessage)
    }

    override fun onLoadSuccess(ids: MBridgeIds) {
        super.onLoadSuccess(ids)
    }

    override fun onShowFail(ids: MBridgeIds, failureMessage: String) {
        log?.warning(
            "onShowFail",
            args + mapOf("reason" to failureMessage)
        )
        // The SDK message follows a fixed prefix, so "timeout" becomes "FailedToDisplayVideo,
        // Failure: timeout".
        displayEventEmitter.onNext(AdShowEvent.viewError("FailedToDisplayVideo, Failure: " + failureMessage))
        // After onComplete, the emitter drops any later onNext from this listener.
        displayEventEmitter.onComplete()
    }

    override fun onEndcardShow(ids: MBridgeIds) {
        super.onEndcardShow(ids)
    }

    override fun onAdClose(ids: MBridgeIds, rewardInfo: RewardInfo) {
        val map = args + mapOf(
            "reward" to rewardInfo.isCompleteView,
            "rewardName" to rewardInfo.rewardName,
            "rewardAmount" to rewardInfo.rewardAmount
        )
        // The reward depends only on isCompleteView. A skipped video yields videoNotRewarded and
        // then viewClosed, whatever rewardName or rewardAmount hold.
        val isRewarded = rewardInfo.isCompleteView
        log?.debug("onAdClose", map)

        if (isRewarded) {
            displayEventEmitter.onNext(AdShowEvent.videoRewarded())
        } else {
            displayEventEmitter.onNext(AdShowEvent.videoNotRewarded())
        }
        // Closed comes after the reward event, so subscribers learn the reward outcome first. The
        // stream is not completed here.
        displayEventEmitter.onNext(AdShowEvent.viewClosed())
    }

    override fun onAdShow(ids: MBridgeIds) {
        log?.debug("onAdShow", args)
        displayEventEmitter.onNext(AdShowEvent.viewStarted())
    }

    override fun onVideoComplete(ids: MBridgeIds) {
        super.onVideoComplete(ids)
    }

    override fun onVideoLoadSuccess(ids: MBridgeIds) {
        super.onVideoLoadSuccess(ids)
    }
}
