/*
 * Flattens a bid ceiling configuration into string key-value pairs for analytics, adding the fixed
 * value only under the absolute algorithm.
 */
package adsmanager.core.analytics

import adsmanager.core.configuration.BidCeilingAlgorithm
import adsmanager.core.configuration.BidCeilingConfig

data class BidCeilingParams(
    val bidCeilingConfig: BidCeilingConfig,
) {
    /**
     * Builds a new map on each call, and each value goes through toString, so enums and numbers
     * appear in default text form.
     */
    fun analyticsParams(): Map<String, String> {
        val params = mutableMapOf<String, String>()

        params["bid_ceiling_enabled"] = bidCeilingConfig.enabled.toString()
        params["bid_ceiling_algorithm"] = bidCeilingConfig.algorithm.toString()
        params["bid_ceiling_base_ecpm"] = bidCeilingConfig.baseEcpm.toString()
        params["bid_ceiling_multiplier"] = bidCeilingConfig.multiplier.toString()

        if (bidCeilingConfig.algorithm == BidCeilingAlgorithm.ABSOLUTE) {
            params["bid_ceiling_fixed_value"] = bidCeilingConfig.fixedValue.toString()
        }

        return params
    }
}
