package adsmanager.core.configuration

import adsmanager.core.api.AdType
import adsmanager.core.api.LogLevel
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class WildAdsConfig(
    val mediation: MediationId = MediationId.NONE,
    val logLevel: LogLevel = LogLevel.ERROR,
    val cacheConfig: CacheConfig? = null,
    val cacheEventsConfig: CacheEventsConfig = CacheEventsConfig(),
    val trackSingularRevenue: Boolean = true,
    val trackFirebaseAnalytics: Boolean = true,
    val trackFacebookAdRevenue: Boolean = false,
    val viewInterruptEnabled: Boolean = true,
    val enabled: Boolean = true,
    val analyticsBlacklist: List<String> = emptyList(),
    val analyticsLibSuffixList: List<String> = emptyList(),
    val memoryConfig: MemoryConfig = MemoryConfig(false),
    val bidFloorConfig: BidFloorConfig = BidFloorConfig(false),
    val telemetryConfig: TelemetryConfig = TelemetryConfig(),
    val initConfig: InitConfig = InitConfig(),
    val configRefreshConfig: ConfigRefreshConfig = ConfigRefreshConfig(),
    val interstitialBidFloorConfig: BidFloorConfig? = null,
    val rewardedBidFloorConfig: BidFloorConfig? = null,
    val bannerBidFloorConfig: BannerBidFloorConfig = BannerBidFloorConfig(),
    val bidCeilingConfig: BidCeilingConfig = BidCeilingConfig(),
    val ecpmMultiplierConfig: EcpmMultiplierConfig? = null,
    val apsConfig: ApsConfig? = null,
    val evrovelConfig: EvrovelConfig? = null,
    val mibeFenConfig: MibeFenConfig? = null,
    val impressionTriggerConfig: ImpressionTriggerConfig = ImpressionTriggerConfig(),
    val privacyConfig: PrivacyConfig = PrivacyConfig(),
    val adQualityConfig: AdQualityConfig = AdQualityConfig(),
    val levelPlayConfig: LevelPlayConfig? = null,
    val maxConfig: MaxConfig? = null,
    val x3mConfig: X3MConfig? = null,
    val testMediationConfig: WildMediationConfig? = null,
    val globalInterstitialPlacementConfig: InterstitialPlacementConfig = InterstitialPlacementConfig(),
    val globalRewardedPlacementConfig: RewardedPlacementConfig = RewardedPlacementConfig(),
    val globalBannerPlacementConfig: BannerPlacementConfig = BannerPlacementConfig(),
    val interstitialPlacementConfigs: Map<String, NullableInterstitialPlacementConfig> = emptyMap(),
    val rewardedPlacementConfigs: Map<String, NullableRewardedPlacementConfig> = emptyMap(),
    val bannerPlacementConfigs: Map<String, NullableBannerPlacementConfig> = emptyMap(),
    val adNetworksBlockedFromStrategies: Map<String, List<String>> = emptyMap(),
    val storeReviewGuardConfig: StoreReviewGuardConfig = StoreReviewGuardConfig(),
    val costAdjustedConfig: CostAdjustedConfig = CostAdjustedConfig(),
    val highValueAdConfig: HighValueAdConfig = HighValueAdConfig(),
    val offlineBypassConfig: OfflineBypassConfig = OfflineBypassConfig(),
    @Transient
    val mediationTestMode: Boolean = false
) {
    /**
     * LevelPlay mediation with debug logging when [isTestMode] is true, error logging otherwise.
     */
    constructor(isTestMode: Boolean = false) : this(
        mediation = MediationId.LEVEL_PLAY,
        logLevel = if (isTestMode) LogLevel.DEBUG else LogLevel.ERROR
    )

    /** Bid floor config for [adType]; falls back to the global [bidFloorConfig]. */
    fun bidFloorConfigFor(adType: AdType): BidFloorConfig = when (adType) {
        // A null per-type config falls through to the global bidFloorConfig below.
        AdType.INTERSTITIAL -> interstitialBidFloorConfig
        AdType.REWARDED -> rewardedBidFloorConfig
        // Banner never takes a per-type floor here, so it always gets the global bidFloorConfig;
        // bannerBidFloorConfig is a separate type and is not read on this path.
        AdType.BANNER -> null
    } ?: bidFloorConfig

    /**
     * The cache config, falling back to the defaults when none was supplied.
     * */
    fun effectiveCacheConfig(): CacheConfig = cacheConfig ?: CacheConfig()

    /**
     * Resolved full-screen config for [placement]: the per-placement override when present (resolved
     * against [globalInterstitialPlacementConfig]/[globalRewardedPlacementConfig]),
     * otherwise the global default.
     * */
    internal fun getFullscreenSpecificConfig(placement: String, adType: AdType): IFullScreenPlacementConfig =
        if (adType == AdType.INTERSTITIAL) {
            // The elvis only applies when no override exists for this placement; an existing
            // override is always resolved against the global default.
            interstitialPlacementConfigs[placement]?.toConfig(globalInterstitialPlacementConfig)
                ?: globalInterstitialPlacementConfig
        } else {
            // Every type other than INTERSTITIAL, BANNER included, reads the rewarded overrides
            // and rewarded global default.
            rewardedPlacementConfigs[placement]?.toConfig(globalRewardedPlacementConfig)
                ?: globalRewardedPlacementConfig
        }

    /**
     * Every declared per-placement full-screen config for [adType], mapped to the resolved
     * placement config (resolved against the matching global default).
     * */
    internal fun getFullscreenSpecificConfigs(adType: AdType): Map<String, IFullScreenPlacementConfig> {
        // Only placements with a declared override appear; with none declared the result is an
        // empty map. As above, any non-interstitial type reads the rewarded overrides.
        val result = mutableMapOf<String, IFullScreenPlacementConfig>()
        if (adType == AdType.INTERSTITIAL) {
            for ((name, nullable) in interstitialPlacementConfigs) {
                result[name] = nullable.toConfig(globalInterstitialPlacementConfig)
            }
        } else {
            for ((name, nullable) in rewardedPlacementConfigs) {
                result[name] = nullable.toConfig(globalRewardedPlacementConfig)
            }
        }
        return result
    }

    /**
     * Banner config for [placement]: the per-placement override (resolved against
     * [globalBannerPlacementConfig]) when present, otherwise the global default.
     * */
    internal fun getSpecificBannerConfig(placement: String): IBannerPlacementConfig =
        bannerPlacementConfigs[placement]?.toConfig(globalBannerPlacementConfig) ?: globalBannerPlacementConfig

    /**
     * Every declared per-placement banner override, mapped to its resolved config (resolved against
     * the global default).
     * */
    fun getSpecificBannerConfigs(): Map<String, BannerPlacementConfig> =
        bannerPlacementConfigs.mapValues { it.value.toConfig(globalBannerPlacementConfig) }

    /**
     * Idle-trigger placements from the per-placement interstitial configs that have
     * `triggerWhenIdle` set. A missing `idleSeconds` takes the default interstitial config's value,
     * a missing `idlePausesWhileTouching` is true. Only placements idling 1 to 86400 seconds
     * are kept, sorted by idle duration ascending.
     * */
    internal fun idleInterstitialPlacements(): List<IdlePlacement> =
        interstitialPlacementConfigs
            .filterValues { it.triggerWhenIdle == true }
            .map { (placement, nullable) ->
                IdlePlacement(
                    placement,
                    nullable.idleSeconds ?: InterstitialPlacementConfig().idleSeconds,
                    nullable.idlePausesWhileTouching ?: true,
                )
            }
            .filter { it.idleSeconds in 1..86_400 }
            .sortedBy { it.idleSeconds }

    /**
     * Ad types that have their own bid floor config instead of the global [bidFloorConfig].
     * */
    fun overriddenBidFloorAdTypes(): List<AdType> = AdType.entries.filter { adType ->
        when (adType) {
            // A non-null value means bidFloorConfigFor returns it instead of the global
            // bidFloorConfig.
            AdType.INTERSTITIAL -> interstitialBidFloorConfig != null
            AdType.REWARDED -> rewardedBidFloorConfig != null
            // Banner is never listed as overridden, matching bidFloorConfigFor, even when
            // bannerBidFloorConfig differs from its default.
            AdType.BANNER -> false
        }
    }
}
