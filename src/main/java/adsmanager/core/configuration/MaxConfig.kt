package adsmanager.core.configuration

import kotlinx.serialization.Serializable

/**
 * Only sdkKey has no default, so it is the one field a serialized config must contain; decoding
 * without it fails, while every other missing field takes its default. A null in
 * bannerSmoothingEnabled, bannerRefreshSeconds or packageNameOverride means not set, as distinct
 * from a chosen value. sdkKey and the three ad unit lists are var, so they can change after
 * decoding, which also changes equality and hashCode.
 */
@Serializable
data class MaxConfig(
    /** SDK key used for initialization. */
    var sdkKey: String,
    /** **Optional** Ad units used for interstitial ads. */
    var interstitialAdUnits: List<AdUnitConfig> = listOf(),
    /** **Optional** Ad units used for rewarded ads. */
    var rewardedAdUnits: List<AdUnitConfig> = listOf(),
    /** **Optional** Ad units used for banner ads. */
    var bannerAdUnits: List<AdUnitConfig> = listOf(),
    /** Enable verbose SDK logging. Defaults to `false`. */
    val verboseLogging: Boolean = false,
    /** **Optional** Test device advertising IDs. */
    val testDeviceAdvertisingIds: List<String> = emptyList(),
    /** **Optional** Ad networks to filter out. */
    val filteredAdNetworks: List<String> = emptyList(),
    /** **Optional** Override for the package name. */
    val packageNameOverride: String? = null,
    /** Enable banner viewability tracking. Defaults to `true`. */
    val bannerViewabilityTrackingEnabled: Boolean = true,
    /** **Optional** Enable banner smoothing. */
    val bannerSmoothingEnabled: Boolean? = null,
    /** Duration of banner smoothing in milliseconds. Defaults to `500`. */
    val bannerSmoothingDurationMs: Int = 500,
    /** Mute ads. Defaults to `false`. */
    val muted: Boolean = false,
    /** Fail ad display when "don't keep activities" is enabled. Defaults to `false`. */
    val failAdDisplayIfDontKeepActivities: Boolean = false,
    /** Use selective initialization. Defaults to `false`. */
    val selectiveInitialization: Boolean = false,
    /** Observe expired ads for reloading. Defaults to `true`. */
    val observeExpiredAdReload: Boolean = true,
    /** Reload expired ads. Defaults to `true`. */
    val handleExpiredAdReload: Boolean = true,
    /** Use the MAX show state. Defaults to `true`. */
    val useMaxShowState: Boolean = true,
    /** Disable banner auto-retries. Defaults to `false`. */
    val bannerDisableAutoRetries: Boolean = false,
    /** **Optional** Banner refresh interval in seconds. */
    val bannerRefreshSeconds: Int? = null,
    /** Recover a paused banner refresh. Defaults to `true`. */
    val bannerRecoverPausedRefresh: Boolean = true,
    /** Drop revenue events without a reported network name. Defaults to `false`. */
    val dropRevenueWithoutNetworkName: Boolean = false,
)
