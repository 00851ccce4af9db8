package adsmanager.core.mediation

import adsmanager.core.api.AdError

import android.app.Activity

/**
 * Wraps a cached ad so that showing it reports a forced display failure instead of presenting
 * anything. Everything else is delegated to the wrapped ad.
 */
internal class ForcedDisplayFailureAd(private val ad: IWildFullScreenAd) : IWildFullScreenAd by ad {
    /**
     * The wrapped ad's show is never called, so only onAdDisplayFailed reaches the listener.
     */
    override fun show(
        listener: IWildFullScreenAdListener,
        placementId: String,
        activity: Activity
    ) {
        val failed = AdError.AdPresentationFailed(ForcedAdBehaviorPlanner.FORCED_DISPLAY_ERROR_MESSAGE)
        // When adInfo is null, a minimal info is built from type and unit id, so the listener
        // always gets one.
        listener.onAdDisplayFailed(
            failed,
            ad.adInfo ?: WildAdInfo(adType = ad.adType, adUnitId = ad.adUnitConfig.adUnitId)
        )
    }
}
