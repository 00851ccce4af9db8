/*
 * Serializable settings that cap the number of cached ads by device memory. They combine an
 * optional total-memory limit and an optional free-memory limit, keeping the lower cap, or null
 * when neither limit gives one.
 */
package adsmanager.core.configuration

import adsmanager.core.api.AdType
import kotlinx.serialization.Serializable

@Serializable
public data class MemoryLimitsConfig(
    val recheckIntervalMs: Long = DEFAULT_RECHECK_INTERVAL_MS,
    val total: TotalMemoryLimitsConfig = TotalMemoryLimitsConfig(),
    val free: FreeMemoryLimitsConfig = FreeMemoryLimitsConfig(),
) {
    /**
     * Values below MIN_INTERVAL_MS, including zero and negatives, fall back to the default instead
     * of being raised to the minimum: 500 gives 30000, while 1000 stays 1000.
     */
    fun effectiveRecheckIntervalMs(): Long =
        if (recheckIntervalMs < MIN_INTERVAL_MS) DEFAULT_RECHECK_INTERVAL_MS else recheckIntervalMs

    // Memory sizes are only queried for limits that are enabled.
    fun maxCachedAds(adType: AdType, totalMemoryMb: () -> Long, freeMemoryMb: () -> Long): Int? =
        listOfNotNull(
            if (total.enabled) total.maxCachedAds(adType, totalMemoryMb()) else null,
            if (free.enabled) free.maxCachedAds(adType, freeMemoryMb()) else null,
        ).minOrNull()

    companion object {
        const val DEFAULT_RECHECK_INTERVAL_MS = 30_000L
        const val MIN_INTERVAL_MS = 1_000L
    }
}
