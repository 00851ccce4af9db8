package adsmanager.core.configuration

import kotlinx.serialization.Serializable

/**
 * appKey has no default, so decoding fails without it; other fields may be omitted.
 */
@Serializable
data class X3MConfig(
    var appKey: String,
    var interstitialAdUnits: List<AdUnitConfig> = emptyList(),
    var rewardedAdUnits: List<AdUnitConfig> = emptyList(),
    var bannerAdUnits: List<AdUnitConfig> = emptyList(),

    /**
     * Typically the SDKs have a test mode. This enables it.
     */
    val testMode: Boolean = false,
    val verboseLogging: Boolean = false
)
