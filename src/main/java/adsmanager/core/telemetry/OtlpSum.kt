/*
 * Serializable OTLP sum metric holding data points, with defaults for temporality and
 * monotonicity.
 */
package adsmanager.core.telemetry

import kotlinx.serialization.Serializable

@Serializable
data class OtlpSum(
    val dataPoints: List<OtlpNumberDataPoint>,
    val aggregationTemporality: Int = 1,
    val isMonotonic: Boolean = true,
)
