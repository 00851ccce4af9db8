package com.brirarix.libs.ads.adnets.ogury.listeners

import com.ogury.core.OguryError
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import io.reactivex.ObservableEmitter

class InterstitialDisplayListener(
            logger: Logger,
            private val showEmitter: ObservableEmitter<AdShowEvent>,
            placementId: String
) : InterstitialListener(logger, placementId, AdType.INTERSTITIAL) {

    /**
     * This only logs. viewStarted is emitted from onAdImpression instead.
     */
    override fun onAdDisplayed() {
        logger.debug("onAdDisplayed", args)
    }

    override fun onAdClicked() {
        logger.debug("onAdClicked", args)
        showEmitter.onNext(AdShowEvent.viewClicked())
    }

    override fun onAdClosed() {
        logger.debug("onAdClosed", args)
        // Closing emits viewClosed and then completes the stream.
        showEmitter.onNext(AdShowEvent.viewClosed())
        showEmitter.onComplete()
    }

    override fun onAdError(error: OguryError) {
        logger.debug("onAdError", args)
        showEmitter.onNext(AdShowEvent.viewError(
                "Failed to show interstitial." +
                        " PlacementId: ${placementId}," +
                        " ErrorCode: ${error.errorCode}," +
                        " Message: ${error.message}"
        ))
        // The error event is sent before completing, so subscribers receive the reason. This and
        // onAdClosed are the callbacks that complete the show stream.
        showEmitter.onComplete()
    }

    override fun onAdImpression() {
        logger.debug("onAdImpression", args)
        showEmitter.onNext(AdShowEvent.viewStarted())
    }

}
