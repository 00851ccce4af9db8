/*
 * Shared base for the interstitial listeners, holding the logger, placement id and a log-argument
 * map. Its load, display, click, close and impression callbacks throw InvalidUseException unless a
 * subclass overrides them. onAdError is left for each subclass to implement.
 */
package com.brirarix.libs.ads.adnets.ogury.listeners

import com.ogury.ed.OguryAdImpressionListener
import com.ogury.ed.OguryInterstitialAdListener
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.infrastructure.log.Logger

abstract class InterstitialListener(
        protected val logger: Logger,
        protected val placementId: String,
        adType: AdType
) : OguryInterstitialAdListener, OguryAdImpressionListener {

    /**
     * Subclasses attach this map to every debug log line, for example type INTERSTITIAL with the
     * placement id.
     */
    protected val args = mapOf(
            "type" to adType,
            "placementId" to placementId
    )

    override fun onAdLoaded() {
        throw InvalidUseException()
    }

    override fun onAdDisplayed() {
        throw InvalidUseException()
    }

    override fun onAdClicked() {
        throw InvalidUseException()
    }

    override fun onAdClosed() {
        throw InvalidUseException()
    }

    override fun onAdImpression() {
        throw InvalidUseException()
    }
}
