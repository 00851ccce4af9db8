package adsmanager.core.analytics

import java.util.Locale

/** Diagnostic report of the duration-adjusted strategy, exported as analytics parameters. */
data class DurationAdjustedReport(
    /** Whether the duration-adjusted strategy was enabled. */
    val enabled: Boolean,
    /** Whether the strategy's result was applied. */
    var applied: Boolean,
    /** Whether the swap policy was enabled. */
    val swapEnabled: Boolean,
    /** Whether the INT+INT policy was enabled. */
    val intIntEnabled: Boolean,
    /** Whether the INT+RV policy was enabled. */
    val intRvEnabled: Boolean,
    /** Whether the RV+RV policy was enabled. */
    val rvRvEnabled: Boolean,
    /** The decision that was taken. */
    val decision: String,
    /** Explanation of the decision. */
    val reason: String,
    /** Served slots. */
    val servedSlots: List<String>,
    /** Slot that won the bundle search, if any. */
    val championSlot: String?,
    /** Score of the winning bundle, if any. */
    val bundleScore: Double?,
    /** Slots in the winning bundle. */
    val bundleSlots: List<String>,
    /** Count of bundle chains evaluated. */
    val chainsEvaluated: Int,
    /** Whether back-to-back bundles with rewarded ads were enabled. */
    val backToBackWithRewardedEnabled: Boolean,
    /** Configured exponential decay half-life, in seconds. */
    val exponentialHalfLifeSeconds: Double,
    /** Configured decay shape. */
    val decayShape: String,
    /** Configured hyperbolic decay half-life, in seconds. */
    val hyperbolicHalfLifeSeconds: Double,
    /** Configured extra ad-time penalty for back-to-back bundles, in seconds. */
    val backToBackExtraAdTimePenaltySeconds: Double,
    /** True when configured parameters were clamped. */
    val paramClamped: Boolean,
    /** Per-slot scores. */
    val slots: List<Slot>,
) {

    /**
     * Locale.ROOT keeps '.' as the decimal separator on every device locale, and "%.9f" fixes nine
     * fractional digits, so 0.5 becomes "0.500000000".
     */
    private fun fixed(value: Double): String = String.format(Locale.ROOT, "%.9f", value)

    fun analyticsParams(): Map<String, String> {
        // A linked map keeps insertion order, so the parameters come out in the order they are
        // added below.
        val params = linkedMapOf<String, String>()
        // An empty list or null value leaves its key out entirely instead of exporting an empty
        // string.
        if (servedSlots.isNotEmpty()) {
            params["duration_adjusted_served_slots"] = servedSlots.joinToString(",")
        }
        championSlot?.let { params["duration_adjusted_champion_slot"] = it }
        bundleScore?.let { params["duration_adjusted_bundle_score"] = fixed(it) }
        if (bundleSlots.isNotEmpty()) {
            params["duration_adjusted_bundle_slots"] = bundleSlots.joinToString(",")
        }
        params["duration_adjusted_chains_evaluated"] = chainsEvaluated.toString()
        params["duration_adjusted_back_to_back_with_rewarded_enabled"] =
            backToBackWithRewardedEnabled.toString()
        // The config values use Double.toString rather than fixed, so 30.0 exports as "30.0" and
        // very small values may use exponent notation such as "1.0E-4".
        params["duration_adjusted_config_exponential_half_life_seconds"] =
            exponentialHalfLifeSeconds.toString()
        params["duration_adjusted_config_decay_shape"] = decayShape
        params["duration_adjusted_config_hyperbolic_half_life_seconds"] =
            hyperbolicHalfLifeSeconds.toString()
        params["duration_adjusted_config_back_to_back_extra_ad_time_penalty_seconds"] =
            backToBackExtraAdTimePenaltySeconds.toString()
        params["duration_adjusted_config_clamp_parameters"] = paramClamped.toString()
        // Per-slot keys are prefixed with the slot name, so two slots with the same name share
        // keys and the later slot overwrites the earlier one.
        slots.forEach { slot ->
            params["${slot.name}_duration_adjusted_revenue"] = fixed(slot.score)
            params["${slot.name}_duration_adjusted_eligible"] = slot.eligible.toString()
        }
        return params
    }

    /** One slot's duration-adjusted score. */
    data class Slot(
        /** Ad slot name. */
        val name: String,
        /** Duration-adjusted revenue score. */
        val score: Double,
        /** Whether the slot was eligible. */
        val eligible: Boolean,
    )
}
