/*
 * Implements every monitor method, including the configuration callback, as a body that returns
 * Unit and does nothing, so this single shared object can stand wherever an IAdQualityMonitor is
 * required.
 */
package adsmanager.core.adquality

import adsmanager.core.analytics.AdOpportunityParams
import adsmanager.core.analytics.BannerViewOpportunity
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.mediation.WildAdInfo

import android.app.Activity
import android.view.View

internal object NoOpAdQualityMonitor : IAdQualityMonitor {
    override fun onMediationStarting() = Unit

    override fun setIdentity(
        projectId: String,
        environment: String,
    ) = Unit

    /**
     * Arguments are never read, so a null activity or displayed ad has no effect.
     */
    override fun monitorFullScreenAd(
        adInfo: WildAdInfo,
        adOpportunity: AdOpportunityParams,
        shownFrom: Activity?,
        displayedAd: Any?,
    ) = Unit

    override fun monitorBanner(
        adInfo: WildAdInfo,
        opportunity: BannerViewOpportunity,
        bannerView: View,
        displayedAd: Any?,
    ) = Unit

    override fun recordAdClosed(
        adUnitId: String,
        bannerView: View?,
    ) = Unit

    /**
     * Configuration changes are dropped, so no state is kept between calls.
     */
    override fun onConfigurationChanged(newConfig: WildAdsConfig) = Unit
}
