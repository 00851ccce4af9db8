package adsmanager.core

import adsmanager.core.analytics.BannerViewOpportunity
import adsmanager.core.api.AdError
import adsmanager.core.api.HostedBannerFrame
import adsmanager.core.api.LogLevel
import adsmanager.core.utils.WildLogger

private fun WildlifeAdsManager.showBanner(
    placementId: String,
    onError: ((AdError) -> Unit)?,
    frame: HostedBannerFrame,
) {
    // host is null when no Activity is in the foreground or when place returns null.
    val host = foregroundActivity?.let { hostedBannerSlots.place(it, placementId, frame) }
    if (host == null) {
        val error = AdError.OpportunityFailed("no activity on screen to host the banner in")
        WildLogger.log(
            "[Banner] hosted banner not shown placement=" + placementId + " reason=" + error.message,
            LogLevel.WARNING,
        )
        adsAnalytics.bannerViewOpportunityFail(BannerViewOpportunity(placementId), error)
        onError?.invoke(error)
        return
    }
    // On error the slot binding is released before the caller's onError runs.
    showBanner(placementId, host) { error ->
        showBannerCleanup(placementId)
        onError?.invoke(error)
    }
}
