package adsmanager.core.mediation

import adsmanager.core.api.AdError

/**
 * Banner lifecycle callbacks for a banner shim, mirroring [IWildFullScreenAdListener].
 */
public interface IWildBannerAdListener {
    /** The banner's creative loaded. */
    public fun onAdLoaded(adInfo: WildAdInfo)

    /** The load failed. */
    public fun onAdLoadFailed(error: AdError)

    /** The banner was displayed. */
    public fun onAdDisplayed(adInfo: WildAdInfo, paidImpressionPending: Boolean)

    /** The paid impression was reported. Default no-op. */
    public fun onAdImpressionPaid(adInfo: WildAdInfo) {}

    /** The creative was blocked. Default no-op. */
    public fun onCreativeBlocked(block: CreativeBlock) {}

    /** The floored unit loaded. Default no-op. */
    public fun onFlooredAdLoaded(adInfo: WildAdInfo) {}

    /** The floored unit's load failed. */
    public fun onFlooredAdLoadFailed(error: AdError, bidFloor: Double) {}

    /** The floored unit's creative was blocked. Default no-op. */
    public fun onFlooredCreativeBlocked(block: CreativeBlock) {}

    /** The floored unit was displayed. Default no-op. */
    public fun onFlooredAdDisplayed(adInfo: WildAdInfo) {}

    /** Click path. */
    public fun onAdClicked(adInfo: WildAdInfo)

    /** Displaying the loaded banner failed. */
    public fun onAdDisplayFailed(error: AdError, adInfo: WildAdInfo)
}
