/*
 * Serializable holder of gain, decay and retry-count settings, with defaults.
 */
package adsmanager.core.configuration

import kotlinx.serialization.Serializable

@Serializable
data class DynamicBidFloorConfig(
    val gain: Double = 1.5,
    val decay: Double = 0.9,
    val maxRetries: Int = 7
)
