/*
 * One numeric data point with its attributes and two timestamps; asDouble and timeUnixNano can be
 * reassigned.
 */
package com.beltatia.platform.services.telemetry

data class TelemetryNumberDataPoint(
    var asDouble: Double,
    val attributes: List<TelemetryAttribute>,
    val startTimeUnixNano: Long,
    var timeUnixNano: Long
)
