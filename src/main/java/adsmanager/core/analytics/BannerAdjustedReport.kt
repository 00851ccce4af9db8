/*
 * Carries the outcome of the banner-adjusted decision and flattens it into a string map for
 * analytics. Nullable fields mark values that may be unknown, and analyticsParams writes their
 * keys only when they are set. Both multipliers are always written. Per-slot keys take the slot's
 * name as a prefix. The companion constants hold the strings for the reason and decision fields.
 */
package adsmanager.core.analytics

/**
 * Report of the banner-adjusted decision. A gate result and the chosen eligibility basis
 * are each their own explicitly labeled field.
 */
data class BannerAdjustedReport(
    val enabled: Boolean,
    var applied: Boolean,
    val rewardedPlacement: Boolean,
    val basisUsable: Boolean,
    val decision: String,
    val reason: String?,
    val servedSlots: List<String>,
    val championInterstitial: Int?,
    val championRewarded: Int?,
    val reorderFlippedInterstitial: Boolean?,
    val reorderFlippedRewarded: Boolean?,
    val swapGate: Boolean?,
    val backToBackGate: Boolean?,
    val swapMultiplier: Double,
    val backToBackMultiplier: Double,
    val slots: List<BannerAdjustedSlot>,
) {
    /** Flattens the report into analytics key/value params; only present slots contribute. */
    fun analyticsParams(): Map<String, String> {
        val out = mutableMapOf<String, String>()
        // Each optional field adds its key only when non-null, so an unknown champion or gate
        // leaves no key rather than a "null" value.
        championInterstitial?.let { out["banner_adjusted_champion_interstitial"] = it.toString() }
        championRewarded?.let { out["banner_adjusted_champion_rewarded_video"] = it.toString() }
        reorderFlippedInterstitial?.let { out["banner_adjusted_reorder_interstitial"] = it.toString() }
        reorderFlippedRewarded?.let { out["banner_adjusted_reorder_rewarded_video"] = it.toString() }
        swapGate?.let { out["banner_adjusted_swap_gate_result"] = it.toString() }
        backToBackGate?.let { out["banner_adjusted_b2b_gate_result"] = it.toString() }
        // Multipliers are non-nullable and always written, so 1.5 becomes "1.5".
        out["banner_adjusted_config_swap_multiplier"] = swapMultiplier.toString()
        out["banner_adjusted_config_back_to_back_multiplier"] = backToBackMultiplier.toString()
        // Slots whose present flag is false add nothing. A present slot named x can add
        // x_banner_adjusted_revenue and x_banner_adjusted_eligible, each only if its value is set.
        slots.filter { it.present }.forEach { slot ->
            slot.value?.let { out[slot.name + "_banner_adjusted_revenue"] = it.toString() }
            slot.eligible?.let { out[slot.name + "_banner_adjusted_eligible"] = it.toString() }
        }
        return out
    }

    companion object {
        const val REASON_NO_FILL = "no_fill"
        const val REASON_LEGACY = "legacy"
        const val REASON_SKIP_NO_BANNERS = "skip_no_banners"

        /**
         * DECISION_NO_FILL has the same text as REASON_NO_FILL, so the decision and reason fields
         * can hold equal strings.
         */
        const val DECISION_NO_FILL = "no_fill"
        const val DECISION_INT = "int"
        const val DECISION_RV = "rv"
        const val DECISION_B2B = "b2b"
        const val DECISION_NO_VIDEO = "no_video"
    }
}
