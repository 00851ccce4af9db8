/*
 * Top-level payload that TelemetryOtlpJson.requestBody converts into JSON text.
 */
package com.beltatia.platform.services.telemetry

class TelemetryRequestBody(
    val resourceMetrics: List<TelemetryResourceMetrics>
)
