/*
 * Holds serializable settings for a simulated mediation setup: whether initialization fails or is
 * delayed, the delay length, and ad units per format. Each nullable field has an accessor that
 * substitutes a default when the field is absent.
 */
package adsmanager.core.configuration

import adsmanager.core.api.AdType
import kotlinx.serialization.Serializable

@Serializable
data class WildMediationConfig(
    val shouldFailInit: Boolean? = null,
    val shouldDelayInit: Boolean? = null,
    val initDelayMs: Long? = null,
    val rewardedAdUnits: Map<String, WildAdUnitConfig>? = null,
    val interstitialAdUnits: Map<String, WildAdUnitConfig>? = null,
    val bannerAdUnits: Map<String, WildAdUnitConfig>? = null,
) {
    fun shouldFailInitWithFallback(): Boolean = shouldFailInit ?: false
    fun shouldDelayInitWithFallback(): Boolean = shouldDelayInit ?: false
    fun initDelayMsWithFallback(): Long = initDelayMs ?: 2000L

    /**
     * The fallback applies only to a null map; an explicitly empty map is returned empty, not
     * replaced with "rewardedAdId".
     */
    fun rewardedAdUnitsWithFallback(): Map<String, WildAdUnitConfig> = rewardedAdUnits ?: mapOf(
        "rewardedAdId" to WildAdUnitConfig("rewardedAdId", AdType.REWARDED)
    )

    fun interstitialAdUnitsWithFallback(): Map<String, WildAdUnitConfig> = interstitialAdUnits ?: mapOf(
        "interstitialAdId" to WildAdUnitConfig("interstitialAdId", AdType.INTERSTITIAL)
    )

    fun bannerAdUnitsWithFallback(): Map<String, WildAdUnitConfig> = bannerAdUnits ?: mapOf(
        "bannerAdId" to WildAdUnitConfig("bannerAdId", AdType.BANNER)
    )

    companion object {
        // Every field is null here, so each accessor returns its fallback.
        val DEFAULT = WildMediationConfig()
    }
}
