package com.beltatia.platform.api.telemetry

/**
 * Set replaces the value rather than adding to it.
 */
public interface TelemetryGauge : TelemetryInstrument {
    /**
     * Sets the given integer value in the gauge.
     *
     * @param value Value to set.
     * @param tags Optional key-value tags for this metric data.
     */
    public fun set(value: Int, tags: Map<String, String>? = null)
}
