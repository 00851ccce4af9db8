package adsmanager.core.configuration

import adsmanager.core.api.AdType

import kotlinx.serialization.Serializable

@Serializable
data class TotalMemoryLimitsConfig(
    val enabled: Boolean = false,
    val interstitial: List<TotalMemoryLimitStep> = emptyList(),
    val rewarded: List<TotalMemoryLimitStep> = emptyList()
) {
    /**
     * Picks the smallest step whose upper bound covers the given device memory;
     * the resulting limit is never below one cached ad.
     */
    fun maxCachedAds(adType: AdType, totalMemoryMb: Long): Int? {
        // Null means no limit applies: disabled, banner, or memory above every step.
        if (!enabled) return null
        val steps = when (adType) {
            AdType.INTERSTITIAL -> interstitial
            AdType.REWARDED -> rewarded
            AdType.BANNER -> return null
        }
        // Steps 1024→1 and 2048→3: 1500 MB gives 3; 4096 MB matches no step, so null.
        return steps
            .filter { totalMemoryMb <= it.upToMb }
            .minByOrNull { it.upToMb }
            ?.maxCachedAds
            ?.coerceAtLeast(1)
    }
}
