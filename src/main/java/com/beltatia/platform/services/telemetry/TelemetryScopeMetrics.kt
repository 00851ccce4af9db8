/*
 * Groups a list of metrics under one scope in the request body.
 */
package com.beltatia.platform.services.telemetry

class TelemetryScopeMetrics(
    val metrics: List<TelemetryMetricData>
)
