package adsmanager.core.analytics

import adsmanager.core.api.AdType

/** View parameters for per-impression ads tracking. */
data class AdsViewParams(
    /** Placement id. */
    val placement: String,

    /** Ad format of the placement (see [AdType]). */
    val placementAdType: AdType,

    /** Provider name. */
    val providerName: String,

    /** Provider ad unit id. */
    val adUnit: String,

    /** Event revenue. */
    val revenue: Double,

    /** Mediation key of the loaded view. */
    val mediation: String,

    /** Identifier of the impression opportunity. */
    val opportunityId: String,

    /** Ad format (see [AdType]). */
    val adType: AdType,

    /** Ad network's unique creative identification. */
    val creativeId: String,

    /** Base eCPM of the ad. */
    val ecpmBase: String? = null,

    /** Bid floor value of the ad. */
    val bidFloor: String? = null,

    /** Bid ceiling value of the ad. */
    val bidCeiling: String? = null,

    /** History of bid floor values. */
    val bidFloorHistory: List<Double>? = null,

    val customParams: Map<String, String> = emptyMap(),

    /** Cache attempt id, if any. */
    val cacheAttemptId: String? = null,
) {
    /**
     * Formats with no spaces, e.g. [0.5, 1.25] becomes "[0.5,1.25]". An empty list gives "[]".
     */
    private fun List<Double>.formatDoubleList(): String {
        return joinToString(",", prefix = "[", postfix = "]")
    }

    /**
     * The getter builds a new map on every access.
     */
    public val dictionary: Map<String, String>
        get() {
            // The eCPM value is revenue scaled per thousand impressions, so a revenue of 0.002
            // gives "ecpm" = "2.0". Keys keep this insertion order because mutableMapOf preserves
            // it.
            val dict = mutableMapOf(
                "placement" to placement,
                "placement_ad_type" to placementAdType.stringValue,
                "provider" to providerName,
                "revenue" to revenue.toString(),
                "ecpm" to (revenue * 1_000).toString(),
                "mediation" to mediation,
                "type" to adType.stringValue,
                "opportunity_id" to opportunityId,
                "provider_placement_id" to adUnit,
                "creative_id" to creativeId,
            )
            // A null optional field adds no key at all, rather than an empty value.
            cacheAttemptId?.let { dict["cache_attempt_id"] = it }
            ecpmBase        ?.let { dict["ecpm_base"]         = it }
            bidFloor        ?.let { dict["bid_floor"]         = it }
            bidCeiling      ?.let { dict["bid_ceiling"]       = it }
            bidFloorHistory ?.let { dict["bid_floor_history"] = it.formatDoubleList() }
            return dict
        }
}
