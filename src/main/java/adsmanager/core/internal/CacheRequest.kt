/*
 * Holds the state of one ad cache attempt: fixed identity and floor or ceiling inputs, plus
 * mutable fields for the APS bid, the creative check, multipliers, result, timing and retries.
 * Optional load-trigger, retry and Evrovel metadata ride along. Four methods flatten parts of this
 * state into string maps for analytics. These maps omit absent values, except the multiplier map,
 * which always has all three keys.
 */
package adsmanager.core.internal

import adsmanager.core.analytics.BidCeilingParams
import adsmanager.core.analytics.BidFloorParams
import adsmanager.core.api.AdType
import adsmanager.core.mediation.CreativeBlock
import adsmanager.core.mediation.WildAdInfo
import adsmanager.core.mediation.aps.ApsBidOutcome
import adsmanager.core.mediation.evrovel.EvrovelFloorSource
import adsmanager.core.mediation.evrovel.EvrovelInsightResult
import adsmanager.core.mediation.evrovel.EvrovelTrack

import java.util.UUID

/**
 * As a data class, equals and hashCode cover every constructor property, including the var fields,
 * so changing any of them changes equality and the hash. lastStartTimestamp starts equal to
 * startTimestamp and retryCount starts at zero.
 */
internal data class CacheRequest(
    val adUnitId: String,
    val adType: AdType,
    val attemptId: UUID,
    val startTimestamp: Long,
    val mediation: String,
    val bidFloor: Double?,
    val bidFloorParams: BidFloorParams?,
    val bidFloorBaseEcpmValue: Double? = null,
    val bidCeiling: Double? = null,
    val bidCeilingParams: BidCeilingParams? = null,
    var apsBid: ApsBidOutcome? = null,
    var creativeBlock: CreativeBlock? = null,
    var creativeAnalysis: String? = null,
    var creativeMultiplier: Double = 1.0,
    var adNetMultiplier: Double = 1.0,
    var ecpmMultiplier: Double = 1.0,
    var revenue: Double? = null,
    var provider: String? = null,
    var result: CacheResult? = null,
    var adInfo: WildAdInfo? = null,
    var lastStartTimestamp: Long = startTimestamp,
    var retryCount: Int = 0,
    var finishTimestamp: Long? = null,
    var error: Throwable? = null,
    // Per-unit metadata: load trigger, retry depth and waterfall mode.
    val loadTrigger: LoadTrigger? = null,
    val expiredCacheAttemptId: String? = null,
    var replacedExpiredAd: Boolean? = null,
    val unitAttemptSeq: Int? = null,
    val backoffDelayMs: Long? = null,
    val phasedMode: Boolean? = null,
    val floorRetryCount: Int? = null,
    // Evrovel tracking / dynamic floor metadata.
    val evrovelTrack: EvrovelTrack? = null,
    val evrovelFloorSource: EvrovelFloorSource? = null,
    val evrovelInsightResult: EvrovelInsightResult? = null,
    val evrovelInsightLatencyMs: Long? = null
) {
    /**
     * Gives an empty map when apsBid is null. Otherwise it uses the bid's own analyticsParams(),
     * and orEmpty also turns a null result into an empty map.
     */
    fun apsBidAnalyticsParams(): Map<String, String> = apsBid?.analyticsParams().orEmpty()

    /**
     * The result is empty when there is neither a creative block nor analysis text.
     */
    fun creativeCheckAnalyticsParams(): Map<String, String> = buildMap {
        if (creativeBlock != null) put("creative_blocked", "true")
        // An empty analysis string is dropped just like null, so the key only appears with
        // content.
        creativeAnalysis?.takeIf { it.isNotEmpty() }?.let { put("mibefen_analysis", it) }
    }

    /**
     * Multiplier diagnostics for analytics. Values are stringified decimals.
     */
    fun multiplierAnalyticsParams(): Map<String, String> = mapOf(
        "creative_multiplier" to creativeMultiplier.toString(),
        "adnet_multiplier" to adNetMultiplier.toString(),
        "ecpm_multiplier" to ecpmMultiplier.toString()
    )

    /**
     * Per-unit analytics params — load trigger, retry metadata, expired-cache metadata,
     * Evrovel metadata. Values that are null on the request are omitted.
     */
    fun perUnitAnalyticsParams(): Map<String, String> = buildMap {
        // Each entry is written only when its property is non-null. A false Boolean is still
        // written, so phasedMode = false gives "false". Numbers use toString, so backoffDelayMs =
        // 1500 gives "1500".
        loadTrigger?.let { put("load_trigger", it.value) }
        unitAttemptSeq?.let { put("unit_attempt_seq", it.toString()) }
        backoffDelayMs?.let { put("backoff_delay_ms", it.toString()) }
        phasedMode?.let { put("phased_mode", it.toString()) }
        floorRetryCount?.let { put("floor_retry_count", it.toString()) }
        expiredCacheAttemptId?.let { put("expired_cache_attempt_id", it) }
        replacedExpiredAd?.let { put("replaced_expired_ad", it.toString()) }
        evrovelTrack?.let { put("evrovel_track", it.value) }
        // Written under the key floor_source, without the evrovel prefix its neighbours use.
        evrovelFloorSource?.let { put("floor_source", it.value) }
        evrovelInsightResult?.let { put("evrovel_insight_result", it.value) }
        evrovelInsightLatencyMs?.let { put("evrovel_insight_latency_ms", it.toString()) }
    }
}
