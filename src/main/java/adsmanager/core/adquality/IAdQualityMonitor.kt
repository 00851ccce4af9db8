/*
 * Declares how shown ads are handed over for quality monitoring: full-screen ads with the activity
 * they came from, banners with their host view, and closes by ad unit id.
 */
package adsmanager.core.adquality

import adsmanager.core.analytics.AdOpportunityParams
import adsmanager.core.analytics.BannerViewOpportunity
import adsmanager.core.configuration.IConfigObserver
import adsmanager.core.mediation.WildAdInfo

import android.app.Activity
import android.view.View

internal interface IAdQualityMonitor : IConfigObserver {
    fun onMediationStarting()

    fun setIdentity(
        projectId: String,
        environment: String,
    )

    fun monitorFullScreenAd(
        adInfo: WildAdInfo,
        adOpportunity: AdOpportunityParams,
        shownFrom: Activity?,
        displayedAd: Any?,
    )

    fun monitorBanner(
        adInfo: WildAdInfo,
        opportunity: BannerViewOpportunity,
        bannerView: View,
        displayedAd: Any?,
    )

    /**
     * The banner view is nullable, so a close can be recorded with only an ad unit id.
     */
    fun recordAdClosed(
        adUnitId: String,
        bannerView: View?,
    )
}
