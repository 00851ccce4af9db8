package adsmanager.core.mediation.aps

/**
 * The outcome of an outbound APS bid call.
 *
 * @property result One of the [ApsBidResult] values - the discriminator for `aps_bid_result`.
 * @property latencyMs Milliseconds spent waiting on the bid.
 * @property errorDescription Description of the error, if any. Forwarded as `aps_bid_error`.
 */
data class ApsBidOutcome(
    val result: ApsBidResult,
    val latencyMs: Long,
    val errorDescription: String? = null,
) {
    /**
     * Renders the outcome as `Map<String, String>` analytics params. The error description
     * is omitted when it is null or blank.
     */
    fun analyticsParams(): Map<String, String> = buildMap {
        put("aps_bid_result", result.value)
        // Latency is sent as a plain decimal string, e.g. 250L becomes "250".
        put("aps_bid_latency_ms", latencyMs.toString())
        // A null or blank description leaves the aps_bid_error key out entirely instead of sending
        // an empty value.
        errorDescription?.takeIf { it.isNotBlank() }?.let { put("aps_bid_error", it) }
    }

    /**
     * from() only yields RESPONSE or ERROR; NOT_ATTEMPTED always reports zero latency and no
     * error.
     */
    companion object {
        /** A `NOT_ATTEMPTED` outcome for callers that didn't attempt a bid. */
        val NOT_ATTEMPTED = ApsBidOutcome(ApsBidResult.NOT_ATTEMPTED, 0L)

        /**
         * Builds the outcome from a delivered [ApsBid].
         */
        fun from(bid: ApsBid, latencyMs: Long): ApsBidOutcome =
            ApsBidOutcome(
                result = if (bid.isSuccess) ApsBidResult.RESPONSE else ApsBidResult.ERROR,
                latencyMs = latencyMs,
                errorDescription = bid.errorDescription,
            )
    }
}
