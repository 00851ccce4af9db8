package com.beltatia.platform.api.telemetry

/**
 * The only instrument taking Double values; counters and gauges accept Int.
 */
public interface TelemetryHistogram : TelemetryInstrument {
    /**
     * Observes the given floating point value in the histogram.
     *
     * @param value Value to record.
     * @param tags Optional key-value tags for this metric data.
     */
    public fun observe(value: Double, tags: Map<String, String>? = null)
}
