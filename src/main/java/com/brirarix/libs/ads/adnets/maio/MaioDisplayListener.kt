/*
 * Turns Maio show callbacks into AdShowEvents on a single Observable emitter. Opening, closing and
 * clicking an ad each emit one matching view event. Finishing a video emits a reward decision made
 * by the optional RewardHandler. A failure emits viewError and completes the stream. The init,
 * availability-change and start callbacks only log, or do nothing.
 */
package com.brirarix.libs.ads.adnets.maio

import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import io.reactivex.ObservableEmitter
import jp.maio.sdk.android.FailNotificationReason
import jp.maio.sdk.android.MaioAdsListenerInterface

class MaioDisplayListener(
        private val emitter: ObservableEmitter<AdShowEvent>,
        private val logger: Logger,
        private val rewardHandler: RewardHandler? = null
) : MaioAdsListenerInterface {

    override fun onInitialized() {}

    override fun onChangedCanShow(zoneId: String?, newValue: Boolean) {
        logger.debug("onChangedCanShow", mapOf(
                "zoneId" to zoneId,
                "newValue" to newValue
        ))
    }

    override fun onOpenAd(zoneId: String?) {
        logger.debug("onOpenAd", mapOf("zoneId" to zoneId))
        emitter.onNext(AdShowEvent.viewStarted())
    }

    override fun onClosedAd(zoneId: String?) {
        logger.debug("onClosedAd", mapOf("zoneId" to zoneId))
        // Closing does not complete the stream; only the failure callback does.
        emitter.onNext(AdShowEvent.viewClosed())
    }

    override fun onStartedAd(zoneId: String?) {
        logger.debug("onStartedAd", mapOf("zoneId" to zoneId))
    }

    override fun onFinishedAd(playTime: Int, skipped: Boolean, duration: Int, zoneId: String?) {
        logger.debug("onFinishedAd", mapOf(
                "zoneId" to zoneId,
                "playTime" to playTime,
                "duration" to duration,
                "skipped" to skipped
        ))
        // Without a handler, no reward event is emitted. With the default handler, for example,
        // playTime 15, duration 30 and not skipped emits videoNotRewarded.
        rewardHandler?.let {
            if (it.shouldEmitReward(playTime, skipped, duration)) emitter.onNext(AdShowEvent.videoRewarded())
            else emitter.onNext(AdShowEvent.videoNotRewarded())
        }
    }

    override fun onClickedAd(zoneId: String?) {
        logger.debug("onClickedAd", mapOf("zoneId" to zoneId))
        emitter.onNext(AdShowEvent.viewClicked())
    }

    override fun onFailed(reason: FailNotificationReason?, zoneId: String?) {
        logger.debug("onFailed", mapOf("zoneId" to zoneId, "reason" to reason))
        // The zone id and reason are written into the error text, and completion follows so
        // subscribers end the show.
        emitter.onNext(AdShowEvent.viewError("onFailed, ZoneId: $zoneId, Failure: $reason"))
        emitter.onComplete()
    }

}
