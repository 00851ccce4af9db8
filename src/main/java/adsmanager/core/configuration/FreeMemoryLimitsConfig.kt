package adsmanager.core.configuration

import adsmanager.core.api.AdType
import kotlinx.serialization.Serializable

/**
 * Per-type lists of memory steps; an empty list or enabled = false leaves the cache size
 * unrestricted by free memory (maxCachedAds returns null).
 */
@Serializable
data class FreeMemoryLimitsConfig(
    val enabled: Boolean = false,
    val interstitial: List<FreeMemoryLimitStep> = emptyList(),
    val rewarded: List<FreeMemoryLimitStep> = emptyList(),
) {
    /**
     * Maximum number of ads of type [adType] allowed in the cache for the given free memory in MB.
     * Returns null when the feature is disabled, the ad type has no steps, or no step matches.
     * Otherwise picks the step with the lowest [FreeMemoryLimitStep.upToMb] that is still
     * >= [freeMemoryMb], and returns its limit, never less than 1.
     */
    fun maxCachedAds(adType: AdType, freeMemoryMb: Long): Int? {
        if (!enabled) return null
        val steps = when (adType) {
            AdType.INTERSTITIAL -> interstitial
            AdType.REWARDED -> rewarded
            AdType.BANNER -> return null
        }
        // Steps need not be sorted. E.g. steps 512→1 and 1024→3 with 700 MB free picks 1024→3;
        // 2000 MB free matches none.
        val matched = steps
            .filter { freeMemoryMb <= it.upToMb }
            .minByOrNull { it.upToMb } ?: return null
        // A configured limit of 0 or below still allows one cached ad.
        return matched.maxCachedAds.coerceAtLeast(1)
    }
}
