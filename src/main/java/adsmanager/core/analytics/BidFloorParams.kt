/*
 * Turns a bid floor configuration into flat string analytics parameters. Shared keys are always
 * written, while algorithm-specific keys depend on the chosen algorithm. Optional values appear
 * only when set, and user floor details appear only when that floor is enabled.
 */
package adsmanager.core.analytics

import adsmanager.core.configuration.BaseEcpmCalculation
import adsmanager.core.configuration.BidFloorAlgorithm
import adsmanager.core.configuration.BidFloorConfig

/**
 * The reported calculation defaults to the config's own value, but a caller can pass a resolved
 * one that differs from it.
 */
data class BidFloorParams(
    val bidFloorConfig: BidFloorConfig,
    val resolvedBaseEcpmCalculation: BaseEcpmCalculation = bidFloorConfig.baseEcpmCalculation,
    val hasAdId: Boolean? = null
) {
    fun analyticsParams(): Map<String, String> {
        val params = mutableMapOf<String, String>()

        params["bid_floor_enabled"] = bidFloorConfig.enabled.toString()
        params["bid_floor_algorithm"] = bidFloorConfig.algorithm.toString()
        params["bid_floor_base_ecpm_calculation"] = resolvedBaseEcpmCalculation.toString()

        // Only the selected algorithm's tuning values are written, and the other algorithm's
        // settings are left out of the map.
        when (bidFloorConfig.algorithm) {
            BidFloorAlgorithm.DYNAMIC -> {
                params["bid_floor_dynamic_gain"] = bidFloorConfig.dynamicBidFloorConfig.gain.toString()
                params["bid_floor_dynamic_decay"] = bidFloorConfig.dynamicBidFloorConfig.decay.toString()
                params["bid_floor_dynamic_max_retries"] = bidFloorConfig.dynamicBidFloorConfig.maxRetries.toString()
            }
            BidFloorAlgorithm.CORRIDORS -> {
                params["bid_floor_corridor_optimize_enabled"] = bidFloorConfig.corridorsBidFloorConfig.optimizeStartIndex.toString()
                // Looks up the corridor list for the configured segment; a segment with no entry
                // is reported as an empty list, which renders as [].
                params["bid_floor_corridor_values"] = (bidFloorConfig.corridorsBidFloorConfig.corridors[bidFloorConfig.corridorsBidFloorConfig.segment] ?: emptyList<Double>()).toString()
            }
        }

        params["bid_floor_allow_zero"] = bidFloorConfig.allowZeroBidFloor.toString()
        val defaultBaseEcpmConfig = bidFloorConfig.defaultBaseEcpmConfig
        params["bid_floor_static_fallback_enabled"] = defaultBaseEcpmConfig.staticEcpmFallbackConfig.enabled.toString()
        params["bid_floor_default_previous_session_fallback"] = defaultBaseEcpmConfig.previousSessionFallback.toString()
        // The first-attempt gain key is written only when the value is non-null.
        defaultBaseEcpmConfig.validFirstAttemptGain?.let {
            params["bid_floor_default_first_attempt_gain"] = it.toString()
        }
        // A null flag omits the key entirely rather than writing the string null.
        hasAdId?.let {
            params["bid_floor_has_ad_id"] = it.toString()
        }
        // A neutral multiplier of 1.0 is not reported
        bidFloorConfig.servedAdIdMultiplier?.takeIf { it != 1.0 }?.let {
            params["bid_floor_ad_id_multiplier"] = it.toString()
        }

        val ecpmUserFloorConfig = bidFloorConfig.ecpmUserFloorConfig
        params["bid_floor_ecpm_user_floor_enabled"] = ecpmUserFloorConfig.enabled.toString()
        // The percentile, minimum show percentage, history and list size keys are written only
        // when the user floor is enabled.
        if (ecpmUserFloorConfig.enabled) {
            params["bid_floor_ecpm_user_floor_percentile"] = ecpmUserFloorConfig.percentile.toString()
            params["bid_floor_ecpm_user_floor_min_show_percentage"] = ecpmUserFloorConfig.minShowPercentage.toString()
            params["bid_floor_ecpm_user_floor_min_history"] = ecpmUserFloorConfig.minHistory.toString()
            params["bid_floor_ecpm_user_floor_list_size"] = ecpmUserFloorConfig.listSize.toString()
        }

        return params
    }
}
