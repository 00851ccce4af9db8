/*
 * Gives access to telemetry metrics and a sampling-rate update marked for platform bindings.
 */
package com.beltatia.platform.api.telemetry

import com.beltatia.platform.api.PlatformBindingApi

public interface Telemetry {
    public val metrics: TelemetryMetrics

    @PlatformBindingApi
    public fun updateSamplingRate(samplingRate: Double)
}
