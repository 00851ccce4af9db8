/*
 * Common base for counters, gauges and histograms, giving each instrument a name.
 */
package com.beltatia.platform.api.telemetry

import com.beltatia.platform.api.PlatformBindingApi

public interface TelemetryInstrument {
    @PlatformBindingApi
    public val name: String
}
