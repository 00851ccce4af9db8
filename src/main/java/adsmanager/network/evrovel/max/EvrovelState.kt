package adsmanager.network.evrovel.max

import com.evrovel.sdk.AdInsight

import java.util.concurrent.ConcurrentHashMap

/**
 * Shared Evrovel runtime state, written by [EvrovelSdk] and mutated by the reporter.
 */
internal object EvrovelState {
    /**
     * Keyed by ad unit id: insights holds the last insight, pricing the insight for the next MAX
     * request, and requestGeneration a counter that stamps each insight request.
     */
    val insights = ConcurrentHashMap<String, AdInsight>()
    val pricing = ConcurrentHashMap<String, AdInsight>()
    val requestGeneration = ConcurrentHashMap<String, Int>()

    // Set once InitWithAppId returns a plugin instance.
    @Volatile
    var started = false

    // Per-format first-response timeout (ms).
    @Volatile
    var firstResponseTimeoutInterstitialMs = 0L

    @Volatile
    var firstResponseTimeoutRewardedMs = 0L

    // Backfill track delay and global track cooldown (ms).
    @Volatile
    var backfillTrackDelayMs = 0L

    @Volatile
    var globalTrackCooldownMs = 0L

    // The most recent Evrovel insight delivered for a unit, consumed when its load is priced.
    val answered = ConcurrentHashMap<String, AdInsight>()

    /** Clears a unit's per-request Evrovel state and invalidates pending insight answers. */
    fun forget(adUnitId: String) {
        // A pending GetInsights callback for this unit sees a newer generation and returns without
        // storing.
        requestGeneration.merge(adUnitId, 1) { a, b -> a + b }
        insights.remove(adUnitId)
        pricing.remove(adUnitId)
        answered.remove(adUnitId)
    }
}
