package adsmanager.core.mediation

import adsmanager.core.api.AdType

/** Cache-limit state of one ad type, for debugging. */
data class CacheLimitDebugSnapshot(
    val adType: AdType,
    val enabled: Boolean,
    val maxCachedAds: Int?,
    val freeMemoryMb: Long,
    val recheckIntervalMs: Long,
)
