/*
 * Serializable histogram of data points; aggregationTemporality defaults to 1 when omitted.
 */
package adsmanager.core.telemetry

import kotlinx.serialization.Serializable

@Serializable data class OtlpHistogram(
    val dataPoints: List<OtlpHistogramDataPoint>,
    val aggregationTemporality: Int = 1
)
