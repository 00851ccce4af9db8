package adsmanager.core.mediation

import adsmanager.core.api.AdError

/**
 * Callback contract for the full-screen ad lifecycle (Interstitial / Rewarded).
 */
public interface IWildFullScreenAdListener {
    /** The ad was displayed. */
    public fun onAdDisplayed(adInfo: WildAdInfo, paidImpressionPending: Boolean)

    /** A rewarded ad reported a reward. */
    public fun onAdRewarded(adInfo: WildAdInfo)

    /** The ad was dismissed. */
    public fun onAdClosed(adInfo: WildAdInfo)

    /** The ad was clicked. */
    public fun onAdClicked(adInfo: WildAdInfo)

    /** The ad failed to show. */
    public fun onAdDisplayFailed(error: AdError, adInfo: WildAdInfo)

    /** The paid impression was reported. Default no-op. */
    public fun onAdImpressionPaid(adInfo: WildAdInfo) { }

    /** The creative was blocked. Default no-op. */
    public fun onCreativeBlocked(block: CreativeBlock, adInfo: WildAdInfo?) { }

    /** An expired ad was reloaded. Default no-op. */
    public fun onExpiredAdReloaded(reload: ExpiredAdReload) { }

    /** The ad loaded. */
    public fun onAdLoaded(adInfo: WildAdInfo)
}
