/*
 * Simulates a test mediation network and builds banner, interstitial and rewarded ad wrappers from
 * a WildMediationConfig. initialize runs internalInitialize through ReliableExecutor. Each attempt
 * reports a start event to analytics, then either a failure or a success. The create methods read
 * per-format ad unit maps from the same config and give every wrapper the Activity passed to the
 * constructor. Ad creation does not check whether initialization has run.
 */
package adsmanager.core.mediation.wildMediation

import adsmanager.core.analytics.IAnalyticsReporter
import adsmanager.core.api.AdError
import adsmanager.core.configuration.AdUnitConfig
import adsmanager.core.configuration.MediationId
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.configuration.WildMediationConfig
import adsmanager.core.internal.IMemoryMonitor
import adsmanager.core.internal.ReliableExecutor
import adsmanager.core.mediation.IWildBannerAd
import adsmanager.core.mediation.IWildFullScreenAd
import adsmanager.core.mediation.IWildMediationAdapter
import android.app.Activity
import kotlinx.coroutines.delay

internal class WildMediationAdapter(
    private val adsConfig: WildAdsConfig,
    private val memoryMonitor: IMemoryMonitor,
    private val adsAnalytics: IAnalyticsReporter,
    private val activity: Activity
) : IWildMediationAdapter {

    override val id: MediationId = MediationId.TEST_MEDIATION
    override val version: String = "1.0.0-test"

    /**
     * Falls back to WildMediationConfig.DEFAULT when testMediationConfig is null, so every method
     * below reads a non-null config.
     */
    private val config: WildMediationConfig = adsConfig.testMediationConfig ?: WildMediationConfig.DEFAULT

    override suspend fun initialize() {
        // The retry predicate is true only for the two AdError types that internalInitialize
        // throws. Any other exception makes it false.
        ReliableExecutor.execute(
            component = "Mediation",
            block = { internalInitialize() },
            shouldRetry = { error, _ ->
                error is AdError.FailedToInitializeMediation || error is AdError.MemoryLimitReached
            }
        )
    }

    suspend fun internalInitialize() {
        adsAnalytics.mediationInitializationStart(id.toString(), version)
        // startTime is taken after the start event and passed to both the failure and success
        // reports, so the reported span covers the memory check and any simulated delay.
        val startTime = System.currentTimeMillis()

        // 1. Pre-flight memory check
        if (memoryMonitor.isMemoryLimitInitReached()) {
            // The failure is reported before it is thrown, so each attempt that ReliableExecutor
            // retries still shows up in analytics.
            val error = AdError.MemoryLimitReached()
            adsAnalytics.mediationInitializationFail(id.toString(), version, startTime, error)
            throw error
        }

        // 2. Simulate initialization delay
        if (config.shouldDelayInitWithFallback()) {
            // delay suspends without blocking the thread, and it is cancelled together with the
            // calling coroutine.
            delay(config.initDelayMsWithFallback())
        }

        // 3. Simulate potential failure
        if (config.shouldFailInitWithFallback()) {
            val error =
                AdError.FailedToInitializeMediation("Test mediation configured to fail initialization")
            adsAnalytics.mediationInitializationFail(id.toString(), version, startTime, error)
            throw error
        }

        adsAnalytics.mediationInitializationSuccess(id.toString(), version, startTime)
    }

    override fun createBannerAd(): IWildBannerAd? {
        // Only the first banner unit in the map's iteration order is used. An empty map returns
        // null rather than throwing.
        val mediationUnitConfig = config.bannerAdUnitsWithFallback().values.firstOrNull() ?: return null

        return WildBannerAdapter(
            adUnitId = mediationUnitConfig.adUnitId,
            config = mediationUnitConfig,
            activity = activity
        )
    }

    override fun createInterstitialAd(adUnitId: String): IWildFullScreenAd {
        // The !! throws NullPointerException when adUnitId is not a key of the interstitial map.
        // The AdUnitConfig uses the unit config's own adUnitId, which can differ from the map key.
        val mediationUnitConfig = config.interstitialAdUnitsWithFallback()[adUnitId]!!
        return WildInterstitialAdapter(
            adUnitConfig = AdUnitConfig(adUnitId = mediationUnitConfig.adUnitId),
            config = mediationUnitConfig,
            ad = WildInterstitialAd(mediationUnitConfig),
            activity = activity
        )
    }

    override fun createInterstitialAds(): MutableList<IWildFullScreenAd> {
        val list = mutableListOf<IWildFullScreenAd>()
        // Builds one adapter per configured interstitial unit, in map iteration order. An empty
        // map gives an empty list.
        config.interstitialAdUnitsWithFallback().values.forEach { mediationUnitConfig ->
            list.add(
                WildInterstitialAdapter(
                    adUnitConfig = AdUnitConfig(adUnitId = mediationUnitConfig.adUnitId),
                    config = mediationUnitConfig,
                    ad = WildInterstitialAd(mediationUnitConfig),
                    activity = activity
                )
            )
        }
        return list
    }

    /**
     * Creates a rewarded ad adapter for the specified ad unit ID.
     *
     * @param adUnitId The ad unit ID
     * @return Rewarded ad instance
     */
    override fun createRewardedAd(
        adUnitId: String
    ): IWildFullScreenAd {
        // Like createInterstitialAd, an ID missing from the rewarded map throws
        // NullPointerException through !!.
        val mediationUnitConfig = config.rewardedAdUnitsWithFallback()[adUnitId]!!
        return WildRewardedAdapter(
            adUnitConfig = AdUnitConfig(adUnitId = mediationUnitConfig.adUnitId),
            config = mediationUnitConfig,
            ad = WildRewardedAd(mediationUnitConfig),
            activity = activity
        )
    }

    override fun createRewardedAds(): MutableList<IWildFullScreenAd> {
        val list = mutableListOf<IWildFullScreenAd>()
        // Builds one rewarded adapter per configured unit, each with its own WildRewardedAd. An
        // empty map returns an empty list.
        config.rewardedAdUnitsWithFallback().values.forEach { mediationUnitConfig ->
            list.add(
                WildRewardedAdapter(
                    adUnitConfig = AdUnitConfig(adUnitId = mediationUnitConfig.adUnitId),
                    config = mediationUnitConfig,
                    ad = WildRewardedAd(mediationUnitConfig),
                    activity = activity
                )
            )
        }
        return list
    }
}
