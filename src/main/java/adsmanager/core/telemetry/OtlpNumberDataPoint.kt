/*
 * Carries one integer metric sample with its attributes and start and end times.
 */
package adsmanager.core.telemetry

import kotlinx.serialization.Serializable

/**
 * The timestamps and the integer value are strings, so they serialize as quoted text.
 */
@Serializable
data class OtlpNumberDataPoint(
    val attributes: List<OtlpAttribute>,
    val startTimeUnixNano: String,
    val timeUnixNano: String,
    val asInt: String,
)
