/*
 * Holds one immutable snapshot of the ad configuration and answers questions about it. Most
 * methods map an AdType onto the matching entry in mediaTypes or waterfallsConfiguration, using a
 * `when` that covers the four AdType values. Provider questions match string ids against the
 * providers, waterfall, crosspromo and RTB sections. The master adsEnabled flag is only combined
 * with other settings in hasPlacements; the per-type queries read their own status fields without
 * checking it. The companion builds a fallback instance with ads off and RTB, crosspromo and
 * logging inactive.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.providers.ProviderService
import com.brirarix.libs.ads.core.generic.GenericProvider
import com.brirarix.libs.ads.core.infrastructure.configuration.AppliedSegment
import com.brirarix.libs.ads.core.infrastructure.configuration.ConfigurationFeatures
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus
import com.eldatec.libs.ads.core.domain.configuration.LogLevel
import com.eldatec.libs.ads.core.domain.configuration.Platform
import com.eldatec.libs.ads.core.domain.configuration.UnitId

data class AdsConfig(
    val adsEnabled: Boolean,
    val adsDisabledReasons: List<String>,
    val testMode: AdsStatus,
    val publisherId: String,
    val applicationId: String,
    val sdkProvider: String,
    val platform: Platform,
    val mediaTypes: MediaTypes,
    val providersConfiguration: AdsProvidersConfigs,
    val waterfallsConfiguration: WaterfallsConfiguration,
    val realTimeBiddingConfiguration: RealTimeBiddingConfiguration,
    val crosspromoConfiguration: CrosspromoConfiguration,
    val loggingConfiguration: LoggingConfiguration,
    val providerInitialization: ProviderInitialization,
    val segments: Segments,
    val minTimeBetweenOpportunitiesInMilliseconds: Long,
    val experiments: Map<String, Any?>,
    val features: ConfigurationFeatures,
    val appliedSegment: List<AppliedSegment>,
    val allowedEvents: List<String>
) {

    private val interstitialsConfig: InterstitialsConfig = mediaTypes.interstitialsConfig

    /**
     * This is the exact negation of adTypeEnabled, so any status other than ACTIVE counts as
     * disabled.
     */
    fun adTypeDisabled(adType: AdType) = !adTypeEnabled(adType)

    /**
     * Unlike adTypeEnabled, this tests for INACTIVE, so only an explicit INACTIVE first-session
     * status disables the type.
     */
    fun adTypeDisabledForFirstSession(adType: AdType): Boolean {
        return when (adType) {
            AdType.REWARDED_VIDEO -> this.mediaTypes.rewardedVideosConfig.statusForFirstSession == AdsStatus.INACTIVE
            AdType.INTERSTITIAL -> this.mediaTypes.interstitialsConfig.statusForFirstSession == AdsStatus.INACTIVE
            AdType.NATIVE -> this.mediaTypes.nativesConfig.statusForFirstSession == AdsStatus.INACTIVE
            AdType.BANNER -> this.mediaTypes.bannersConfig.statusForFirstSession == AdsStatus.INACTIVE
        }
    }

    fun adTypeEnabled(adType: AdType): Boolean {
        return when (adType) {
            AdType.REWARDED_VIDEO -> this.mediaTypes.rewardedVideosConfig.status == AdsStatus.ACTIVE
            AdType.INTERSTITIAL -> this.mediaTypes.interstitialsConfig.status == AdsStatus.ACTIVE
            AdType.NATIVE -> this.mediaTypes.nativesConfig.status == AdsStatus.ACTIVE
            AdType.BANNER -> this.mediaTypes.bannersConfig.status == AdsStatus.ACTIVE
        }
    }

    /**
     * The property and these two functions share a name, which Kotlin allows; both functions only
     * read the constructor flag.
     */
    fun adsDisabled() = !adsEnabled

    fun adsEnabled() = adsEnabled

    /**
     * Only natives read a configurable cache size; every other type caches exactly one ad.
     */
    fun adsToCache(adType: AdType): Int {
        return when (adType) {
            AdType.NATIVE -> this.mediaTypes.nativesConfig.adsToCache
            else -> 1
        }
    }

    /**
     * Natives have no paying-user status here and fall through to true, so they always count as
     * active for paying users.
     */
    fun areAdsActiveForPayingUser(adType: AdType): Boolean {
        return when (adType) {
            AdType.REWARDED_VIDEO -> this.mediaTypes.rewardedVideosConfig.statusForPayingUsers == AdsStatus.ACTIVE
            AdType.INTERSTITIAL -> this.mediaTypes.interstitialsConfig.statusForPayingUsers == AdsStatus.ACTIVE
            AdType.BANNER -> this.mediaTypes.bannersConfig.statusForPayingUsers == AdsStatus.ACTIVE
            else -> true
        }
    }

    /**
     * The value is an Int in milliseconds, unlike maxWaitForViewClose, which returns a Long.
     */
    fun getCacheTimeOutForAdType(adType: AdType): Int {
        return when (adType) {
            AdType.REWARDED_VIDEO -> this.mediaTypes.rewardedVideosConfig.cacheTimeoutInMilliseconds
            AdType.INTERSTITIAL -> this.mediaTypes.interstitialsConfig.cacheTimeoutInMilliseconds
            AdType.NATIVE -> this.mediaTypes.nativesConfig.cacheTimeoutInMilliseconds
            AdType.BANNER -> this.mediaTypes.bannersConfig.cacheTimeoutInMilliseconds
        }
    }

    /**
     * Reads only the main waterfalls; crosspromo and RTB placements are not included, unlike in
     * hasPlacements.
     */
    fun getEntriesFor(adType: AdType): List<WaterfallConfigurationEntry> {
        return when (adType) {
            AdType.REWARDED_VIDEO -> this.waterfallsConfiguration.rewardedVideoWaterfallConfig.entries
            AdType.INTERSTITIAL -> this.waterfallsConfiguration.interstitialWaterfallConfig.entries
            AdType.NATIVE -> this.waterfallsConfiguration.nativeWaterfallConfig.entries
            AdType.BANNER -> this.waterfallsConfiguration.bannersWaterfallConfig.entries
        }
    }

    /**
     * Only interstitials have a per-session cap. Other types get enabled = false with
     * maxImpressions 0, so callers must check enabled before trusting the count.
     */
    fun getMaxImpressionPerSessionForAdType(adType: AdType): MaxImpressions {
        return when (adType) {
            AdType.INTERSTITIAL -> MaxImpressions(
                maxImpressions = this.mediaTypes.interstitialsConfig.maxImpressionsPerSession,
                adType = adType,
                enabled = true
            )
            else -> MaxImpressions(maxImpressions = 0, adType = adType, enabled = false)
        }
    }

    /**
     * Same pattern as the impression cap: only interstitials report an interval, and other types
     * come back disabled with 0 ms.
     */
    fun getMinIntervalBetweenDisplaysForAdType(adType: AdType): MinIntervalBetweenDisplays {
        return when (adType) {
            AdType.INTERSTITIAL -> MinIntervalBetweenDisplays(
                minIntervalInMilliseconds = this.mediaTypes.interstitialsConfig.minIntervalInMilliseconds,
                adType = adType,
                enabled = true
            )
            else -> MinIntervalBetweenDisplays(minIntervalInMilliseconds = 0, adType = adType, enabled = false)
        }
    }

    fun getProviderStatus(provider: ProviderService): Pair<AdsStatus, List<String>> {
        // The generic provider is reported ACTIVE with no reasons, without looking at
        // providersConfiguration at all.
        if (provider.providerId == GenericProvider.providerId) {
            return Pair(AdsStatus.ACTIVE, emptyList())
        }

        // Ids are compared as strings after toString(), and firstOrNull keeps the first match, so
        // a later entry with the same id is ignored.
        val config = this.providersConfiguration.toAdsProviderConfigList()
            .firstOrNull { it.id.toString() == provider.providerId }
        return if (config != null) {
            Pair(config.status, config.reasons)
        } else {
            // A provider missing from the configuration is reported INACTIVE with a single
            // explanatory reason rather than failing.
            Pair(AdsStatus.INACTIVE, listOf("not found in configuration"))
        }
    }

    fun getSdkModeFor(adType: AdType): SdkMode {
        return when (adType) {
            AdType.REWARDED_VIDEO -> this.mediaTypes.rewardedVideosConfig.sdkMode
            AdType.INTERSTITIAL -> this.mediaTypes.interstitialsConfig.sdkMode
            AdType.BANNER -> this.mediaTypes.bannersConfig.sdkMode
            AdType.NATIVE -> this.mediaTypes.nativesConfig.sdkMode
        }
    }

    fun getTagsFor(adType: AdType): List<String> {
        return when (adType) {
            AdType.REWARDED_VIDEO -> this.waterfallsConfiguration.rewardedVideoWaterfallConfig.tags
            AdType.INTERSTITIAL -> this.waterfallsConfiguration.interstitialWaterfallConfig.tags
            AdType.NATIVE -> this.waterfallsConfiguration.nativeWaterfallConfig.tags
            AdType.BANNER -> this.waterfallsConfiguration.bannersWaterfallConfig.tags
        }
    }

    fun getTrackingId(adType: AdType): String? {
        return when (adType) {
            AdType.REWARDED_VIDEO -> this.waterfallsConfiguration.rewardedVideoWaterfallConfig.trackingId
            AdType.INTERSTITIAL -> this.waterfallsConfiguration.interstitialWaterfallConfig.trackingId
            AdType.NATIVE -> this.waterfallsConfiguration.nativeWaterfallConfig.trackingId
            AdType.BANNER -> this.waterfallsConfiguration.bannersWaterfallConfig.trackingId
        }
    }

    /**
     * True only if ads are enabled and the provider has a placement in at least one of three
     * sources. Crosspromo waterfalls count only while crosspromo is ACTIVE, and RTB placements
     * count only while RTB is ACTIVE. Example: adsEnabled true, no main placements, crosspromo
     * ACTIVE with a placement for the provider gives true. The same setup with adsEnabled false
     * gives false.
     */
    fun hasPlacements(providerId: String): Boolean {

        val hasPlacements = this.waterfallsConfiguration.hasPlacements(providerId)
        val crosspromo = this.isCrosspromoEnabled() && this.crosspromoConfiguration.waterfallsConfiguration.hasPlacements(providerId)
        val rtb = this.isRtbEnabled() && this.realTimeBiddingConfiguration.hasPlacements(providerId)

        // The lookups above run before adsEnabled is tested, so the main waterfall search happens
        // even when ads are off.
        return adsEnabled && (hasPlacements || crosspromo || rtb)
    }

    fun isCrosspromoEnabled(): Boolean {
        return this.crosspromoConfiguration.status == AdsStatus.ACTIVE
    }

    /**
     * Tests for INACTIVE instead of negating isRtbEnabled, so the two agree only when the status
     * is ACTIVE or INACTIVE.
     */
    fun isRtbDisabled(): Boolean {
        return this.realTimeBiddingConfiguration.status == AdsStatus.INACTIVE
    }

    fun isRtbEnabled(): Boolean {
        return this.realTimeBiddingConfiguration.status == AdsStatus.ACTIVE
    }

    fun isTestModeActive(): Boolean {
        return this.testMode == AdsStatus.ACTIVE
    }

    /**
     * Rewarded, interstitial and native values come from their media-type configs. Banners return
     * the fixed value -1L instead of reading a field.
     */
    fun maxWaitForViewClose(adType: AdType): Long {
        return when (adType) {
            AdType.REWARDED_VIDEO -> this.mediaTypes.rewardedVideosConfig.maxWaitForViewCloseInMilliseconds
            AdType.INTERSTITIAL -> this.mediaTypes.interstitialsConfig.maxWaitForViewCloseInMilliseconds
            AdType.NATIVE -> this.mediaTypes.nativesConfig.maxWaitForViewCloseInMilliseconds
            AdType.BANNER -> -1L
        }
    }

    // First non-empty RTB placement id of the given provider for the given ad type
    fun placementIdFor(providerId: String, adType: AdType): String? {
        // Keeps only RTB providers whose id equals providerId and flattens their placements. It
        // then keeps those of the requested type and drops empty ids. The sequence is lazy, so it
        // stops at the first survivor, or yields null if none remain. Example: placements (BANNER,
        // "") and (BANNER, "b1") give "b1" for BANNER and null for NATIVE.
        return this.realTimeBiddingConfiguration.rtbProviders.asSequence()
            .filter { it.id == providerId }
            .map { it.adPlacements }
            .flatten()
            .filter { it.mediaType == adType }
            .map { it.id }
            .filter { it.isNotEmpty() }
            .firstOrNull()
    }

    companion object {
        /**
         * Because adsEnabled is false, hasPlacements returns false for every provider, and
         * adsDisabled() is true. RTB, crosspromo, the opening one-time ad and logging are all
         * INACTIVE. Provider initialization is limited to one at a time with a 5000 ms timeout,
         * and opportunities are spaced at least 5000 ms apart. Media types and waterfalls take
         * their classes' own defaults. Segments, experiments, applied segments and allowed events
         * are empty.
         */
        fun disabledConfig() =
            AdsConfig(
                adsEnabled = false,
                adsDisabledReasons = emptyList(),
                testMode = AdsStatus.INACTIVE,
                publisherId = "",
                applicationId = "",
                sdkProvider = "brirarix",
                platform = Platform.ANDROID,
                mediaTypes = MediaTypes(
                    rewardedVideosConfig = RewardedVideosConfig.getDefaultConfig(),
                    interstitialsConfig = InterstitialsConfig.getDefaultConfig(),
                    bannersConfig = BannersConfig.getDefaultConfig(),
                    nativesConfig = NativesConfig.defaultConfig
                ),
                providersConfiguration = AdsProvidersConfigs(),
                waterfallsConfiguration = WaterfallsConfiguration.defaultConfig,
                realTimeBiddingConfiguration = RealTimeBiddingConfiguration(
                    status = AdsStatus.INACTIVE,
                    exchangeHost = "exchange.rtb.example:443",
                    auctionExpirationInMilliseconds = 0,
                    tls = "",
                    render = RenderConfiguration(mode = "", moPub = Mopub(UnitId("", "", ""))),
                    rtbProviders = emptyList()
                ),
                crosspromoConfiguration = CrosspromoConfiguration(
                    status = AdsStatus.INACTIVE,
                    openingOneTimeAd = OpeningOneTimeAd(status = AdsStatus.INACTIVE, currentCampaign = null, mediaType = null, timeOutInMilliseconds = null),
                    waterfallsConfiguration = WaterfallsConfiguration.defaultConfig
                ),
                loggingConfiguration = LoggingConfiguration(status = AdsStatus.INACTIVE, logLevel = LogLevel.NONE),
                providerInitialization = ProviderInitialization(maxParallelization = 1, initTimeoutInMs = 5000),
                segments = Segments.emptySegments(),
                minTimeBetweenOpportunitiesInMilliseconds = 5000,
                experiments = emptyMap(),
                features = ConfigurationFeatures(null),
                appliedSegment = emptyList(),
                allowedEvents = emptyList()
            )
    }
}
