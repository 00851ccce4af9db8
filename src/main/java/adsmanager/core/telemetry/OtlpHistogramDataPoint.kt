/*
 * Holds one histogram data point for OTLP JSON export, with timestamps and counts carried as
 * strings.
 */
package adsmanager.core.telemetry

import kotlinx.serialization.Serializable

@Serializable
data class OtlpHistogramDataPoint(
    val attributes: List<OtlpAttribute>,
    val startTimeUnixNano: String,
    val timeUnixNano: String,
    val count: String,
    val sum: Double,
    val bucketCounts: List<String>,
    val explicitBounds: List<Double>,
)
