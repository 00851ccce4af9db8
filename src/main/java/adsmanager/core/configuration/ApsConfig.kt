package adsmanager.core.configuration

import kotlinx.serialization.Serializable

/**
 * Configuration for APS bidding.
 *
 * Slot UUIDs configure bidding for each ad format; null leaves that format unconfigured.
 *
 * Usage:
 * ```
 * ApsConfig(
 *     enabled = true,
 *     appKey = "your-app-key",
 *     bannerSlotUuid = "your-banner-slot-uuid",
 *     rewardedSlotUuid = "your-rewarded-slot-uuid"
 * )
 * ```
 */
@Serializable
data class ApsConfig(

    /** Whether APS is enabled. */
    val enabled: Boolean = false,

    /** App key for APS. */
    val appKey: String = "",

    /** Slot UUID for banner ad requests. Null for no banner slot. */
    val bannerSlotUuid: String? = null,

    /** Slot UUID for leaderboard ad requests. Null for no leaderboard slot. */
    val leaderSlotUuid: String? = null,

    /** Slot UUID for interstitial ad requests. Null for no interstitial slot. */
    val interstitialSlotUuid: String? = null,

    /** Whether the interstitial slot is a video format. */
    val interstitialIsVideo: Boolean = false,

    /** Slot UUID for rewarded ad requests. Null for no rewarded slot. */
    val rewardedSlotUuid: String? = null,

    /** Whether test mode is enabled. */
    val testMode: Boolean = false,

    /** Whether logging is enabled. */
    val loggingMode: Boolean = false,

    /** Whether to use the device's geo-location. */
    val useGeoLocation: Boolean = false,
)
