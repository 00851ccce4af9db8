package adsmanager.core

import adsmanager.core.analytics.BannerViewOpportunity
import adsmanager.core.api.AdError
import adsmanager.core.api.HostedBannerFrame
import adsmanager.core.api.LogLevel
import adsmanager.core.utils.WildLogger

/**
 * Shows a banner by placement id inside the given container frame. Resolves the
 * current foreground activity at call time.
 */
internal class ShowBannerAction(
    @JvmField
    val manager: WildlifeAdsManager,
    @JvmField
    val placementId: String,
    @JvmField
    val onError: Function1<AdError, Unit>?,
    @JvmField
    val frame: HostedBannerFrame,
) {
    operator fun invoke() {
        val placementId = placementId
        // Read when the action runs, not when it is built, so the banner goes into whichever
        // activity is in front now.
        val activity = manager.foregroundActivity
        val container = if (activity != null) {
            manager.hostedBannerSlots.place(activity, placementId, frame)
        } else {
            null
        }
        val onError = onError
        if (container == null) {
            // Without an activity on screen there is nowhere to place the banner: report the failure.
            val error = AdError.OpportunityFailed("no activity on screen to host the banner in")
            WildLogger.log(
                "[Banner] hosted banner not shown placement=" +
                    placementId +
                    " reason=" +
                    error.message,
                LogLevel.WARNING,
            )
            // The failed opportunity is recorded in analytics before the caller's onError hears of
            // it.
            manager.adsAnalytics.bannerViewOpportunityFail(BannerViewOpportunity(placementId), error)
            onError?.invoke(error)
            // Returning here keeps showBanner from running without a container.
            return
        }
        manager.showBanner(
            placementId,
            container,
            BannerShownCallback(manager, onError, placementId),
        )
    }
}
