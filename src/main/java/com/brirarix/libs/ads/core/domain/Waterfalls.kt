/*
 * Holds one waterfall per ad type, built from the ads configuration and the available provider
 * services. start() must run before getWaterfallFor or getCacheableWaterfalls. The four lateinit
 * fields are only assigned there, and reading them earlier throws
 * UninitializedPropertyAccessException. Each waterfall keeps only configuration entries whose
 * provider is present in providersMap and whose placement id is non-empty. Each kept entry becomes
 * a classic definition.
 */
package com.brirarix.libs.ads.core.domain

import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.configuration.WaterfallConfigurationEntry
import com.brirarix.libs.ads.core.domain.providers.ProviderService
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentService

/**
 * This keeps all the currently active waterfalls.
 */
class Waterfalls(
    private val adsConfig: AdsConfig,
    private val providersMap: Map<String, ProviderService>,
    private val regulationConsentService: RegulationConsentService
) : WaterfallsRepo {

    lateinit var rewardedWaterfall: Waterfall

    lateinit var interstitialWaterfall: Waterfall

    lateinit var bannersWaterfall: Waterfall

    lateinit var nativeWaterfall: Waterfall

    /**
     * Banners are left out of this list, which returns the interstitial, rewarded and native
     * waterfalls in that order.
     */
    fun getCacheableWaterfalls(): List<Waterfall> =
        listOf(interstitialWaterfall, rewardedWaterfall, nativeWaterfall)

    override fun getWaterfallFor(adType: AdType): Waterfall {
        // The when is an expression without else, so every AdType value needs its own branch here.
        return when (adType) {
            AdType.BANNER -> bannersWaterfall
            AdType.INTERSTITIAL -> interstitialWaterfall
            AdType.NATIVE -> nativeWaterfall
            AdType.REWARDED_VIDEO -> rewardedWaterfall
        }
    }

    /**
     * Calling start again rebuilds all four waterfalls from the current configuration and replaces
     * the earlier instances.
     */
    fun start() {
        bannersWaterfall = buildWaterfallFor(AdType.BANNER)
        interstitialWaterfall = buildWaterfallFor(AdType.INTERSTITIAL)
        nativeWaterfall = buildWaterfallFor(AdType.NATIVE)
        rewardedWaterfall = buildWaterfallFor(AdType.REWARDED_VIDEO)
    }

    /**
     * The cache timeout is read once per ad type and shared by every definition in that waterfall.
     */
    private fun buildWaterfallFor(adType: AdType) =
        Waterfall(
            trackingId = adsConfig.getTrackingId(adType),
            adType = adType,
            definitions = adsConfig.getEntriesFor(adType).toWaterfallDefinitions(
                adType,
                adsConfig.getCacheTimeOutForAdType(adType),
                providersMap,
                regulationConsentService
            ),
            segment = adsConfig.segments.getSegmentForAdType(adType)
        )

    private fun List<WaterfallConfigurationEntry>.toWaterfallDefinitions(
        adType: AdType,
        timeout: Int,
        providersMap: Map<String, ProviderService>,
        regulationConsentService: RegulationConsentService
    ): List<WaterfallDefinition> {
        // Filtering first means the later map lookup always finds a service. An entry whose
        // provider is missing from providersMap, or whose placement id is null or empty, is
        // dropped without error.
        return this.filter {
            providersMap.containsKey(it.providerId) && it.placementId.isNullOrEmpty().not()
        }.map { entry ->
            entry.toWaterfallDefinition(adType, providersMap, regulationConsentService, timeout)
        }
    }

    private fun WaterfallConfigurationEntry.toWaterfallDefinition(
        adType: AdType,
        providers: Map<String, ProviderService>,
        regulationConsentService: RegulationConsentService,
        timeout: Int
    ): ClassicWaterfallDefinition {
        val providerId = this.providerId
        // A null placement becomes an empty string, though entries that pass the filter already
        // carry a non-empty one.
        val placementId = placementId.orEmpty()
        val service = providers[this.providerId]
            ?: throw IllegalStateException("provider service ${this.providerId} is does not exists")

        return ClassicWaterfallDefinition(
            providerId = providerId,
            adType = adType,
            placementId = placementId,
            providerService = service,
            regulationConsentService = regulationConsentService,
            timeoutInMillis = timeout
        )
    }
}
