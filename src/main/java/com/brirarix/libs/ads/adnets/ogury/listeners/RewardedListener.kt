/*
 * Handles one Ogury opt-in video ad through both its cache and show phases with a single listener.
 * The load outcome goes to a Single as a cache result. Once setShowEmitter is called, display
 * events go to an Observable instead. Receiving a reward only sets a flag, and the reward outcome
 * is emitted when the ad closes, just before the close event and completion.
 */
package com.brirarix.libs.ads.adnets.ogury.listeners

import com.ogury.core.OguryError
import com.ogury.ed.OguryAdImpressionListener
import com.ogury.ed.OguryOptinVideoAdListener
import com.ogury.ed.OguryReward
import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter

class RewardedListener(
        private val placementId: String,
        private val cacheEmitter: SingleEmitter<AdCacheResult>,
        private val logger: Logger
) :
        OguryOptinVideoAdListener,
        OguryAdImpressionListener {

    /**
     * Set by onAdRewarded and read only in onAdClosed, so the reward outcome is emitted once, at
     * close.
     */
    private var didReward: Boolean = false
    private val args = mapOf(
            "type" to AdType.REWARDED_VIDEO,
            "placementId" to placementId
    )

    /**
     * Null until setShowEmitter is called; the show callbacks use safe calls, so before then they
     * only log.
     */
    private var showEmitter: ObservableEmitter<AdShowEvent>? = null
    /**
     * True while no show emitter is set; onAdError uses it to choose which stream receives the
     * error.
     */
    private val isCachePhase: Boolean get() = (this.showEmitter == null)

    /**
     * Must be called before the ad is shown, so later events reach the show subscriber and errors
     * stop going to the cache result.
     */
    fun setShowEmitter(emitter: ObservableEmitter<AdShowEvent>) {
        this.showEmitter = emitter
    }

    override fun onAdLoaded() {
        logger.debug("onAdLoaded", args)
        cacheEmitter.onSuccess(AdCacheResultSuccess())
    }

    override fun onAdError(error: OguryError) {
        logger.debug("onAdError",
                args + mapOf(
                        "errorCode" to error.errorCode,
                        "message" to error.message
                ))

        val errorString = "Error with rewarded video ad." +
                " PlacementId: ${placementId}," +
                " ErrorCode: ${error.errorCode}," +
                " Message: ${error.message}"
        // During caching, an error becomes a provider-fail result delivered through onSuccess.
        // After a show emitter is set, the error becomes a viewError event followed by completion.
        if (isCachePhase) {
            cacheEmitter.onSuccess(AdCacheResultProviderFail(errorString))
        } else {
            this.showEmitter?.onNext(AdShowEvent.viewError(errorString))
            // The error event is sent before completing; onAdClosed completes the stream too.
            this.showEmitter?.onComplete()
        }
    }

    override fun onAdDisplayed() {
        logger.debug("onAdDisplayed", args)
    }

    override fun onAdClicked() {
        logger.debug("onAdClicked", args)
        this.showEmitter?.onNext(AdShowEvent.viewClicked())
    }

    override fun onAdClosed() {
        logger.debug("onAdClosed", args)

        // Example: onAdRewarded and then onAdClosed emits videoRewarded, then viewClosed, then
        // completes. Closing without a reward emits videoNotRewarded in its place.
        if (didReward) {
            logger.debug("Received reward", args)
            this.showEmitter?.onNext(AdShowEvent.videoRewarded())
        } else {
            logger.debug("Did not receive reward", args)
            this.showEmitter?.onNext(AdShowEvent.videoNotRewarded())
        }

        this.showEmitter?.onNext(AdShowEvent.viewClosed())
        this.showEmitter?.onComplete()
    }

    override fun onAdRewarded(reward: OguryReward?) {
        logger.debug("onAdRewarded", args)
        didReward = true
    }

    override fun onAdImpression() {
        logger.debug("onAdImpression", args)
        this.showEmitter?.onNext(AdShowEvent.viewStarted())
    }

}
