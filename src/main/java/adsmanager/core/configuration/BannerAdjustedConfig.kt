/*
 * Serializable banner settings: two flags and two multipliers, each defaulted when absent from
 * input.
 */
package adsmanager.core.configuration

import kotlinx.serialization.Serializable

@Serializable
data class BannerAdjustedConfig(
    val enabled: Boolean = false,
    val shadowEvaluationEnabled: Boolean = false,
    val swapMultiplier: Double = 1.5,
    val backToBackMultiplier: Double = 1.75
) {
    /**
     * True if either flag is set, so shadow evaluation alone counts.
     */
    fun isEvaluated(): Boolean = enabled || shadowEvaluationEnabled
}
