/*
 * Pairs one resource with the scope metric groups reported for it.
 */
package com.beltatia.platform.services.telemetry

class TelemetryResourceMetrics(
    val resource: TelemetryResource,
    val scopeMetrics: List<TelemetryScopeMetrics>
)
