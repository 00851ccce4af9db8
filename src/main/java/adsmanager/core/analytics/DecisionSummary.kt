package adsmanager.core.analytics

/**
 * Summary of a load-time decision, reported as analytics parameters.
 *
 * [reason] is optional; [servedSlots] lists the slot tokens chosen for caching.
 */
data class DecisionSummary(
    /** New-vocab decision token. */
    val decision: String,

    /** Legacy-vocab decision token. */
    val legacyDecision: String,

    /** Decision reason, if any. */
    val reason: String?,

    /** Slot tokens chosen for caching. */
    val servedSlots: List<String>
) {
    /**
     * Omits decision_reason when reason is null and ads_to_be_shown when there are no slots; slots
     * [a, b] give "a,b".
     */
    fun analyticsParams(): Map<String, String> = buildMap {
        put("decision", decision)
        put("legacy_decision", legacyDecision)
        reason?.let { put("decision_reason", it) }
        if (servedSlots.isNotEmpty()) {
            put("ads_to_be_shown", servedSlots.joinToString(","))
        }
    }

    companion object {
        /** Prefix for duration-adjusted decision reasons. */
        const val DURATION_ADJUSTED_REASON_PREFIX: String = "duration_adjusted_"
    }
}
