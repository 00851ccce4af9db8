package adsmanager.core.api

import adsmanager.core.mediation.WildAdInfo

/**
 * ## Ads Delegate — Android
 *
 * Receives ad display lifecycle, impression and banner callbacks.
 */
public interface IAdsDelegate {

    /** An ad was displayed. */
    fun adDisplayed(opportunityData: AdOpportunityData)

    /**
     * Asks whether a display attempt may proceed.
     * Returns `null` to allow the display, or a [DenialReason] to reject it.
     */
    suspend fun evaluateDisplayAttempt(adType: AdType, placementId: String): DenialReason?

    /** An ad was closed. */
    fun adClosed(opportunityData: AdOpportunityData)

    /** An ad was clicked. */
    fun adClicked(opportunityData: AdOpportunityData)

    /** A reward was granted for an ad. */
    fun adRewarded(opportunityData: AdOpportunityData)

    /** Ad object successfully cached and ready to display. */
    fun adCached(adInfo: WildAdInfo)

    /** Ad object failed to display. */
    fun adDisplayFailed(error: AdError, opportunityData: AdOpportunityData)

    /** A high-value ad object was cached and is ready to display. */
    fun highValueAdCached(adInfo: WildAdInfo) {
        // Default no-op.
    }

    /** An ad impression was recorded for the given placement. */
    fun adImpression(adInfo: WildAdInfo, placementId: String)

    /** A banner ad failed to load. */
    fun bannerAdFailedToLoad(error: AdError, placementId: String)

    /** A banner ad was loaded. */
    fun bannerAdLoaded(adInfo: WildAdInfo, placementId: String, size: BannerAdSize)

    /** A banner ad was shown. */
    fun bannerAdShown(adInfo: WildAdInfo, placementId: String, size: BannerAdSize)

    /** A banner ad was resized. */
    fun bannerAdResized(adInfo: WildAdInfo, placementId: String, size: BannerAdSize)
}
