package com.beltatia.platform.api.telemetry

/**
 * Accumulates through add, unlike TelemetryGauge, whose set replaces the value.
 */
public interface TelemetryCounter : TelemetryInstrument {
    /**
     * Adds the given integer value to the counter.
     *
     * @param value Value to add.
     * @param tags Optional key-value tags for this metric data.
     */
    public fun add(value: Int, tags: Map<String, String>? = null)
}
