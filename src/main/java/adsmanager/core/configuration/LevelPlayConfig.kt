/*
 * Holds serializable LevelPlay settings: a required app key, rewarded, interstitial and banner ad
 * unit lists defaulting to empty, and two flags defaulting off.
 */
package adsmanager.core.configuration

import kotlinx.serialization.Serializable

/**
 * The key and unit lists can be reassigned after construction, but the two flags are fixed once
 * built.
 */
@Serializable
data class LevelPlayConfig(
    var appKey: String,
    var rewardedAdUnitsConfigs: List<AdUnitConfig> = listOf(),
    var interstitialAdUnitsConfigs: List<AdUnitConfig> = listOf(),
    var bannerAdUnitsConfigs: List<AdUnitConfig> = listOf(),
    val testMode: Boolean = false,
    val enabledDebugAdNetworks: Boolean = false,
)
