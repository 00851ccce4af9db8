/*
 * Holds the whole ads configuration as one immutable value and answers per-ad-type questions about
 * it: waterfall entries, tracking id, cache timeout, pacing limits and on/off status for banners,
 * interstitials and rewarded videos. Each query is an exhaustive when over AdType, so a new AdType
 * value forces every such method to be extended. Provider lookups combine the main waterfalls with
 * the crosspromo waterfalls and the real-time bidding providers, and the latter two count only
 * while their status is ACTIVE. A companion factory builds a configuration in which everything is
 * inactive and empty.
 */
package com.eldatec.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.AdType.BANNER
import com.eldatec.libs.ads.core.domain.AdType.INTERSTITIAL
import com.eldatec.libs.ads.core.domain.AdType.REWARDED_VIDEO
import com.eldatec.libs.ads.core.domain.Constants

/**
 * As a data class, equality, hashCode and copy cover all twelve fields, so two configs are equal
 * only if every nested configuration also compares equal.
 */
data class AdsConfig(
    val adsEnabled: Boolean,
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
    val loggingConfiguration: LoggingConfiguration
) {


    /**
     * The checks short-circuit in order: main waterfalls first, then crosspromo, then RTB. For
     * example, a provider listed only under RTB returns true while RTB is ACTIVE and false once
     * RTB is INACTIVE, even though its placements are still present.
     */
    fun hasPlacements(providerId: String): Boolean {
        return waterfallsConfiguration.hasPlacements(providerId)
            || (isCrosspromoEnabled() && crosspromoConfiguration.waterfallsConfiguration.hasPlacements(providerId))
            || (isRtbEnabled() && realTimeBiddingConfiguration.hasPlacements(providerId))
    }

    /**
     * Reads only the main waterfalls. Crosspromo and RTB entries are never merged in here.
     */
    fun getEntriesFor(adType: AdType): List<WaterfallConfigurationEntry> =
        when (adType) {
            INTERSTITIAL -> waterfallsConfiguration.interstitialWaterfallConfig.entries
            REWARDED_VIDEO -> waterfallsConfiguration.rewardedVideoWaterfallConfig.entries
            BANNER -> waterfallsConfiguration.bannersWaterfallConfig.entries
        }
    /**
     * Returns the crosspromo entries whatever the crosspromo status is. Callers that must respect
     * the status need to check isCrosspromoEnabled themselves.
     */
    fun getCrosspromoEntriesFor(adType: AdType): List<WaterfallConfigurationEntry> =
        when (adType) {
            INTERSTITIAL -> crosspromoConfiguration.waterfallsConfiguration.interstitialWaterfallConfig.entries
            REWARDED_VIDEO -> crosspromoConfiguration.waterfallsConfiguration.rewardedVideoWaterfallConfig.entries
            BANNER -> crosspromoConfiguration.waterfallsConfiguration.bannersWaterfallConfig.entries
        }

    /**
     * Passes the millisecond value through unchanged. disabledConfig sets 60000 for all three
     * types.
     */
    fun getCacheTimeOutForAdType(adType: AdType): Int =  when(adType) {
        INTERSTITIAL ->  mediaTypes.interstitialsConfig.cacheTimeoutInMilliseconds
        BANNER ->  mediaTypes.bannersConfig.cacheTimeoutInMilliseconds
        REWARDED_VIDEO ->  mediaTypes.rewardedVideosConfig.cacheTimeoutInMilliseconds
    }

    /**
     * Nullable. It comes only from the main waterfall for the type, and disabledConfig leaves it
     * null for every type.
     */
    fun getTrackingId(adType: AdType): String? = when (adType) {
        BANNER -> waterfallsConfiguration.bannersWaterfallConfig.trackingId
        INTERSTITIAL -> waterfallsConfiguration.interstitialWaterfallConfig.trackingId
        REWARDED_VIDEO -> waterfallsConfiguration.rewardedVideoWaterfallConfig.trackingId
    }

    /**
     * Compares against ACTIVE, while isRtbDisabled compares against INACTIVE. The two are exact
     * opposites only if status can hold no other value.
     */
    fun isRtbEnabled() = this.realTimeBiddingConfiguration.status == AdsStatus.ACTIVE

    fun isRtbDisabled() = this.realTimeBiddingConfiguration.status == AdsStatus.INACTIVE

    fun adsEnabled() = this.adsEnabled

    /**
     * Always the negation of adsEnabled, unlike the status-based enabled/disabled pairs in this
     * class.
     */
    fun adsDisabled() = !this.adsEnabled

    fun isCrosspromoEnabled() = crosspromoConfiguration.status == AdsStatus.ACTIVE

    /**
     * Reads only the general status. The first-session status and the paying-user status are not
     * considered here.
     */
    fun adTypeEnabled(adType: AdType) = when (adType) {
        BANNER -> this.mediaTypes.bannersConfig.status == AdsStatus.ACTIVE
        INTERSTITIAL -> this.mediaTypes.interstitialsConfig.status == AdsStatus.ACTIVE
        REWARDED_VIDEO -> this.mediaTypes.rewardedVideosConfig.status == AdsStatus.ACTIVE
    }

    /**
     * Tests for INACTIVE on its own, so for a status that is neither ACTIVE nor INACTIVE,
     * adTypeEnabled and adTypeDisabled both return false.
     */
    fun adTypeDisabled(adType: AdType) = when (adType) {
        BANNER -> this.mediaTypes.bannersConfig.status == AdsStatus.INACTIVE
        INTERSTITIAL -> this.mediaTypes.interstitialsConfig.status == AdsStatus.INACTIVE
        REWARDED_VIDEO -> this.mediaTypes.rewardedVideosConfig.status == AdsStatus.INACTIVE
    }

    /**
     * Only interstitials carry a configured interval, and the third argument is true only for
     * them. Banners and rewarded videos always get 0 with false, whatever the media configuration
     * holds.
     */
    fun getMinIntervalBetweenDisplaysForAdType(adType: AdType) = when (adType) {
            INTERSTITIAL -> MinIntervalBetweenDisplays(
                this.mediaTypes.interstitialsConfig.minIntervalInMilliseconds,
                adType,
                true
            )
            BANNER, REWARDED_VIDEO -> MinIntervalBetweenDisplays(0, adType, false)
        }


    /**
     * Follows the same pattern as the interval: the interstitial value with true, and 0 with false
     * for the other two types.
     */
    fun getMaxImpressionPerSessionForAdType(adType: AdType) = when (adType) {
        INTERSTITIAL -> MaxImpressions(
            this.mediaTypes.interstitialsConfig.maxImpressionsPerSession,
            adType,
            true
        )
        BANNER, REWARDED_VIDEO -> MaxImpressions(0, adType, false)
    }

    /**
     * Compares the statusForFirstSession field with INACTIVE. Nothing in this class reads
     * statusForPayingUsers.
     */
    fun adTypeDisabledForFirstSession(adType: AdType) = when (adType) {
        BANNER -> this.mediaTypes.bannersConfig.statusForFirstSession == AdsStatus.INACTIVE
        INTERSTITIAL -> this.mediaTypes.interstitialsConfig.statusForFirstSession == AdsStatus.INACTIVE
        REWARDED_VIDEO -> this.mediaTypes.rewardedVideosConfig.statusForFirstSession == AdsStatus.INACTIVE
    }


    /**
     * Lazily walks the RTB providers in list order and flattens the placements of those whose id
     * matches, keeping only those of the requested media type. It returns the first non-empty
     * placement id, or null. For example, placements (BANNER, "") and then (BANNER, "p1") yield
     * "p1". If several providers share the id, the earlier one wins. RTB status is not checked
     * here.
     */
    fun placementIdFor(providerId: String, adType: AdType): String? =
        realTimeBiddingConfiguration
            .rtbProviders
            .asSequence()
            .filter { it.id == providerId }
            .map { it.adPlacements }
            .flatten()
            .filter { it.mediaType == adType }
            .map { it.id }
            .filter { it.isNotEmpty() }
            .firstOrNull()

    /**
     * Test mode is a separate AdsStatus and is independent of adsEnabled.
     */
    fun isTestModeActive() = testMode == AdsStatus.ACTIVE

    companion object {
        /**
         * Builds a configuration in which every status is INACTIVE, every waterfall and the RTB
         * provider list are empty, and every tracking id is null. As a result, adsDisabled is true
         * and hasPlacements is false for any provider. getEntriesFor returns empty lists, and
         * placementIdFor returns null. The interstitial pacing values still come from Constants,
         * and the interval is 0.
         */
        fun disabledConfig() = AdsConfig(
            adsEnabled = false,
            testMode = AdsStatus.INACTIVE,
            publisherId = "wildlife",
            applicationId = "",
            sdkProvider = "wildlife",
            platform = Platform.ANDROID,
            mediaTypes = MediaTypes(
                rewardedVideosConfig = RewardedVideosConfig(
                    status = AdsStatus.INACTIVE,
                    statusForFirstSession = AdsStatus.INACTIVE,
                    statusForPayingUsers = AdsStatus.INACTIVE,
                    cacheTimeoutInMilliseconds = 60000,
                    cacheMaxRetries = 0
                ),
                interstitialsConfig = InterstitialsConfig(
                    status = AdsStatus.INACTIVE,
                    statusForFirstSession = AdsStatus.INACTIVE,
                    statusForPayingUsers = AdsStatus.INACTIVE,
                    cacheTimeoutInMilliseconds = 60000,
                    cacheMaxRetries = 0,
                    maxImpressionsPerSession = Constants.DEFAULT_MAX_INTERSTITIALS_IMPRESSIONS_PER_SESSION,
                    minIntervalInMilliseconds = 0
                ),
                bannersConfig = BannersConfig(
                    status = AdsStatus.INACTIVE,
                    statusForFirstSession = AdsStatus.INACTIVE,
                    statusForPayingUsers = AdsStatus.INACTIVE,
                    cacheTimeoutInMilliseconds = 60000,
                    timeBetweenReloadsInMilliseconds = Constants.DEFAULT_BANNER_RELOAD_TIME_IN_MILLIS
                )
            ),
            providersConfiguration = AdsProvidersConfigs(),
            waterfallsConfiguration = WaterfallsConfiguration(
                rewardedVideoWaterfallConfig = WaterfallConfiguration(
                    trackingId = null,
                    entries = listOf()
                ),
                bannersWaterfallConfig = WaterfallConfiguration(
                    trackingId = null,
                    entries = listOf()
                ),
                interstitialWaterfallConfig = WaterfallConfiguration(
                    trackingId = null,
                    entries = listOf()
                )
            ),
            realTimeBiddingConfiguration = RealTimeBiddingConfiguration(
                status = AdsStatus.INACTIVE,
                exchangeHost = "exchange.adserver.example:443",
                auctionExpirationInMilliseconds = 0,
                tls = "",
                render = RenderConfiguration(
                    mode = "",
                    moPub = Mopub(unitId = UnitId("", "", ""))
                ),
                rtbProviders = listOf()
            ),
            crosspromoConfiguration = CrosspromoConfiguration(
                status = AdsStatus.INACTIVE,
                openingOneTimeAd = OpeningOneTimeAd(
                    status = AdsStatus.INACTIVE,
                    currentCampaign = "",
                    mediaType = "",
                    timeOutInMilliseconds = null
                ),
                waterfallsConfiguration = WaterfallsConfiguration(
                    rewardedVideoWaterfallConfig = WaterfallConfiguration(
                        trackingId = null,
                        entries = listOf()
                    ),
                    bannersWaterfallConfig = WaterfallConfiguration(
                        trackingId = null,
                        entries = listOf()
                    ),
                    interstitialWaterfallConfig = WaterfallConfiguration(
                        trackingId = null,
                        entries = listOf()
                    )
                )
            ),
            loggingConfiguration = LoggingConfiguration(
                status = AdsStatus.INACTIVE,
                logLevel = LogLevel.NONE
            )
        )
    }
}
