/*
 * Immutable per-ad-type snapshot of bid-floor settings, session ECPM counters and decisions,
 * filled in by the calculator's getDebugSnapshot.
 */
package adsmanager.core.internal

/**
 * Absent previous-session values appear as 0.0; staticTableEcpm is null when the static fallback
 * is disabled; baseEcpmCalculation reads "declared -> effective" when they differ.
 */
internal data class BidFloorAdTypeDebug(
    val enabled: Boolean,
    val overridden: Boolean,
    val baseEcpmCalculation: String,
    val algorithm: String,
    val previousSessionFallback: String,
    val previousSessionMultiplier: Double,
    val firstAttemptGain: Double?,
    val staticFallbackEnabled: Boolean,
    val lastImpressionEcpm: Double,
    val impressionCount: Int,
    val meanImpressionEcpm: Double,
    val lastCachedEcpm: Double,
    val cachedCount: Int,
    val meanCachedEcpm: Double,
    val storedShownEcpm: Double,
    val storedCachedEcpm: Double,
    val resolvedBaseEcpm: Double,
    val adIdMultiplier: Double? = null,
    val staticTableEcpm: Double? = null,
    val firstDecision: BidFloorDecisionDebug? = null,
    val lastDecision: BidFloorDecisionDebug? = null
)
