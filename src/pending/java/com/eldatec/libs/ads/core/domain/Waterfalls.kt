/*
 * Builds the five ad waterfalls from an AdsConfig and hands them out, along with optional
 * auctions, by ad type and fallback flag. Call start before any getter, because the waterfall
 * properties are lateinit and reading them earlier throws UninitializedPropertyAccessException.
 * Interstitial and rewarded video each get a primary CacheableWaterfall fed by configured entries
 * and a fallback one fed by crosspromo entries. Banners get a single BannerWaterfall. All
 * configuration entries pass through toWaterfallDefinitions. The two auctions are plain mutable
 * properties that stay null until assigned.
 */
package com.eldatec.libs.ads.core.domain

import com.eldatec.libs.ads.core.domain.auctions.Auction
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.WaterfallConfigurationEntry
import com.eldatec.libs.ads.core.domain.events.EventBus
import com.eldatec.libs.ads.core.domain.providers.ProviderService
import com.eldatec.libs.ads.core.domain.waterfalls.CacheRoutineStatusRepository
import com.eldatec.libs.ads.core.infrastructure.providers.ProviderFactory

object Waterfalls: WaterfallsRepo {

    /**
     * Each call replaces all five waterfalls with new instances. A caller that kept a reference
     * from an earlier call still holds the old waterfall.
     */
    fun start(adsConfig: AdsConfig,
              doCacheWaterfallDefinition: DoCacheWaterfallDefinition,
              policyComplianceService: PolicyComplianceService,
              cacheRoutineStatusRepository: CacheRoutineStatusRepository,
              eventBus: EventBus,
              timer: Timer,
              uuidGenerator: UUIDGenerator) {

          // The primary interstitial waterfall takes its tracking id and cache timeout from the
          // INTERSTITIAL settings and is marked as not a fallback.
          interstitialWaterfall = CacheableWaterfall
                .withName("interstitials", adsConfig, policyComplianceService, cacheRoutineStatusRepository, eventBus, timer, uuidGenerator)
                .doCacheWaterfallDefinition(doCacheWaterfallDefinition)
                .forInterstitial()
                .withTrackingId(adsConfig.getTrackingId(AdType.INTERSTITIAL))
                .isFallback(false)
                .waterfallDefinitions(toWaterfallDefinitions(
                        adsConfig.getEntriesFor(AdType.INTERSTITIAL),
                        AdType.INTERSTITIAL,adsConfig.getCacheTimeOutForAdType(AdType.INTERSTITIAL))
                ).build()

          rewardedWaterfall = CacheableWaterfall
                .withName("videos", adsConfig, policyComplianceService, cacheRoutineStatusRepository, eventBus, timer, uuidGenerator)
                .doCacheWaterfallDefinition(doCacheWaterfallDefinition)
                .forRewardedVideo()
                .withTrackingId(adsConfig.getTrackingId(AdType.REWARDED_VIDEO))
                .isFallback(false)
                .waterfallDefinitions(toWaterfallDefinitions(
                        adsConfig.getEntriesFor(AdType.REWARDED_VIDEO),
                        AdType.REWARDED_VIDEO, adsConfig.getCacheTimeOutForAdType(AdType.REWARDED_VIDEO)))
                .build()

          // The banner waterfall gets only a name, a tracking id and definitions. It gets none of
          // the policy, event, timer or caching collaborators the cacheable waterfalls receive.
          bannersWaterfall = BannerWaterfall("banners", adsConfig.getTrackingId(AdType.BANNER),
                toWaterfallDefinitions(adsConfig.getEntriesFor(AdType.BANNER), AdType.BANNER, adsConfig.getCacheTimeOutForAdType(AdType.BANNER)))

          // Fallback waterfalls read crosspromo entries but reuse the primary type's cache
          // timeout. They set no tracking id.
          fallbackInterstitialWaterfall =
                CacheableWaterfall
                        .withName("interstitialFallback", adsConfig, policyComplianceService,cacheRoutineStatusRepository, eventBus, timer, uuidGenerator).forInterstitial()
                        .isFallback(true)
                        .waterfallDefinitions(toWaterfallDefinitions(adsConfig.getCrosspromoEntriesFor(AdType.INTERSTITIAL),AdType.INTERSTITIAL, adsConfig.getCacheTimeOutForAdType(AdType.INTERSTITIAL)))
                        .doCacheWaterfallDefinition(doCacheWaterfallDefinition)
                        .build()

          fallbackRewardedWaterfall =
                CacheableWaterfall
                        .withName("videosFallback", adsConfig, policyComplianceService, cacheRoutineStatusRepository, eventBus, timer, uuidGenerator).forRewardedVideo()
                        .isFallback(true)
                        .waterfallDefinitions(toWaterfallDefinitions(adsConfig.getCrosspromoEntriesFor(AdType.REWARDED_VIDEO),AdType.REWARDED_VIDEO, adsConfig.getCacheTimeOutForAdType(AdType.REWARDED_VIDEO)))
                        .doCacheWaterfallDefinition(doCacheWaterfallDefinition)
                        .build()


    }

    /**
     * Stays uninitialized until start runs. The same holds for the four properties below.
     */
    lateinit var interstitialWaterfall: CacheableWaterfall
    lateinit var rewardedWaterfall: CacheableWaterfall
    lateinit var bannersWaterfall: BannerWaterfall
    lateinit var fallbackInterstitialWaterfall: CacheableWaterfall
    lateinit var fallbackRewardedWaterfall: CacheableWaterfall

    // Keeps only entries with a known provider and a non-empty placement id
    private fun toWaterfallDefinitions(waterfallEntries: List<WaterfallConfigurationEntry>, adType: AdType,
                                       timeout: Int): List<WaterfallDefinition> {
        // For example, with providers containing only "a": an entry ("a", "p1") is kept, ("b",
        // "p2") is dropped for its unknown provider, and ("a", null) or ("a", "") is dropped
        // because its placement length counts as 0. Order of the surviving entries is preserved.
        return waterfallEntries.filter { ProviderFactory.providers.containsKey(it.providerId) && (it.placementId?.length ?:0) > 0 }
                .map { toWaterfallDefinition(it, adType, ProviderFactory.providers, timeout) }

    }

    private fun toWaterfallDefinition(entry: WaterfallConfigurationEntry, adType: AdType,
                                      providers: Map<String, ProviderService>, timeout: Int): ClassicWaterfallDefinition {
        // When reached through toWaterfallDefinitions, the filter has already guaranteed a
        // non-empty placement id and a present provider. Called with an unknown provider, error
        // throws IllegalStateException.
        return ClassicWaterfallDefinition(entry.providerId, adType, entry.placementId ?: "",
                providers[entry.providerId] ?: error("provider service ${entry.providerId} is does not exists"), timeout)


    }

    /**
     * A null value means no auction exists for that ad type. getAuctionFor and allAuctions then
     * skip it.
     */
    var interstitialAuction: Auction? = null
    var rewardedVideoAuction: Auction? = null

    /**
     * Returns zero to two auctions, with interstitial before rewarded video when both are set.
     */
    fun allAuctions() = listOf(interstitialAuction, rewardedVideoAuction).filterNotNull()

    /**
     * The list is rebuilt on every read and leaves out banners.
     */
    val waterfalls: List<CacheableWaterfall>
        get() = cacheableWaterfalls()

    private fun cacheableWaterfalls(): List<CacheableWaterfall> {
        return listOf(interstitialWaterfall, rewardedWaterfall,
                fallbackInterstitialWaterfall, fallbackRewardedWaterfall)
    }

    /**
     * The when covers every AdType, and for BANNER the isFallback flag is ignored.
     */
    override fun getWaterfallFor(adType: AdType, isFallback: Boolean): Waterfall {
        return when (adType) {
            AdType.INTERSTITIAL -> if (isFallback) fallbackInterstitialWaterfall else interstitialWaterfall
            AdType.REWARDED_VIDEO -> if (isFallback) fallbackRewardedWaterfall else rewardedWaterfall
            AdType.BANNER -> bannersWaterfall
        }
    }

    override fun getAuctionFor(adType: AdType): Auction? {
        return when (adType) {
            AdType.INTERSTITIAL -> interstitialAuction
            AdType.REWARDED_VIDEO -> rewardedVideoAuction
            // Banners never have an auction.
            AdType.BANNER -> null
        }
    }

}
