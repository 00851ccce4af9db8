/*
 * Simulates a mediation network for testing. Initialization reports to analytics and can be
 * delayed or made to fail by the test mediation config. The ad factories build headless adapters
 * from that config's ad unit maps. Every ad created shares this adapter's coroutine scope.
 */
package adsmanager.core.mediation.headless

import adsmanager.core.analytics.IAnalyticsReporter
import adsmanager.core.api.AdError
import adsmanager.core.api.BannerFormat
import adsmanager.core.configuration.AdUnitConfig
import adsmanager.core.configuration.MediationId
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.configuration.WildMediationConfig
import adsmanager.core.internal.IMemoryMonitor
import adsmanager.core.mediation.IWildBannerAd
import adsmanager.core.mediation.IWildFullScreenAd
import adsmanager.core.mediation.IWildMediationAdapter
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay

internal class HeadlessMediationAdapter(
    private val adsConfig: WildAdsConfig,
    private val memoryMonitor: IMemoryMonitor,
    private val adsAnalytics: IAnalyticsReporter,
    private val context: Context,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default),
) : IWildMediationAdapter {

    override val id: MediationId = MediationId.HEADLESS

    override val version: String = "1.0.0-test"

    /**
     * Read once at construction, so this adapter keeps the config it was built with, or the
     * default when no test config is set.
     */
    private val config: WildMediationConfig = adsConfig.testMediationConfig ?: WildMediationConfig.DEFAULT

    /**
     * Holds at most one id, the first banner unit's, which is the unit that createBannerAd builds;
     * it is empty when no banner units are configured.
     */
    override val hostedBannerAdUnitIds: List<String>
        get() = listOfNotNull(config.bannerAdUnitsWithFallback().values.firstOrNull()?.adUnitId)

    override suspend fun initialize() {
        adsAnalytics.mediationInitializationStart(id.toString(), version)
        // Taken before the optional delay, so the start time passed to the success or fail report
        // comes before any simulated wait.
        val startTime = System.currentTimeMillis()

        if (config.shouldDelayInitWithFallback()) {
            delay(config.initDelayMsWithFallback())
        }

        // Checked after the delay, so a configured failure still waits first; the fail report is
        // sent before the exception reaches the caller.
        if (config.shouldFailInitWithFallback()) {
            val exception =
                AdError.FailedToInitializeMediation("Test mediation configured to fail initialization")
            adsAnalytics.mediationInitializationFail(id.toString(), version, startTime, exception)
            throw exception
        }

        // Simulate successful initialization
        adsAnalytics.mediationInitializationSuccess(id.toString(), version, startTime)
    }

    override fun createBannerAd(
        adUnitId: String,
        format: BannerFormat?,
        adaptive: Boolean
    ): IWildBannerAd? {
        // The requested unit id, format and adaptive flag are ignored, so every call resolves to
        // the first configured banner unit.
        return createBannerAd()
    }

    override fun createBannerAd(): IWildBannerAd? {
        // Return the first available banner config if any
        val bannerConfig = config.bannerAdUnitsWithFallback().values.firstOrNull()
            ?: return null
        return HeadlessBannerAdapter(bannerConfig.adUnitId, bannerConfig, context, scope)
    }

    override fun createInterstitialAd(adUnitId: String): IWildFullScreenAd {
        val adUnitConfig = config.interstitialAdUnitsWithFallback()[adUnitId]
        // The lookup needs the exact id as a key; an id missing from the interstitial map makes !!
        // throw a NullPointerException.
        return HeadlessInterstitialAdapter(AdUnitConfig(adUnitConfig!!.adUnitId), adUnitConfig, scope)
    }

    override fun createRewardedAd(adUnitId: String): IWildFullScreenAd {
        val adUnitConfig = config.rewardedAdUnitsWithFallback()[adUnitId]
        // The same rule holds for the rewarded map: an unknown adUnitId throws at the !! instead
        // of returning an ad.
        return HeadlessRewardedAdapter(AdUnitConfig(adUnitConfig!!.adUnitId), adUnitConfig, scope)
    }

    /**
     * Headless mediation can create multiple interstitial ads for testing.
     */
    override fun createInterstitialAds(): MutableList<IWildFullScreenAd> {
        // Builds one adapter per configured interstitial unit, in the map's iteration order; an
        // empty map gives an empty list.
        return config.interstitialAdUnitsWithFallback().values.map {
            HeadlessInterstitialAdapter(AdUnitConfig(it.adUnitId), it, scope)
        }.toMutableList()
    }

    /**
     * Headless mediation can create multiple rewarded ads for testing.
     */
    override fun createRewardedAds(): MutableList<IWildFullScreenAd> {
        // Builds one adapter per rewarded unit; each gets its own AdUnitConfig built from that
        // unit's id.
        return config.rewardedAdUnitsWithFallback().values.map {
            HeadlessRewardedAdapter(AdUnitConfig(it.adUnitId), it, scope)
        }.toMutableList()
    }
}
