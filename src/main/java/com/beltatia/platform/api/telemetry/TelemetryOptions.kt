/*
 * Holds flush interval, sampling rate and extra global tags for telemetry.
 */
package com.beltatia.platform.api.telemetry

class TelemetryOptions @JvmOverloads constructor(
    var flushIntervalMillis: Int = 10000,
    samplingRate: Double = 0.0,
    var additionalGlobalTags: Map<String, String> = mapOf(),
) {
    // Values outside [0, 1] fall back to 0.0
    var samplingRate: Double = 0.0
        set(value) {
            field = when {
                value < 0.0 || value > 1.0 -> 0.0
                else -> value
            }
        }

    init {
        // Routes the constructor argument through the setter, so out-of-range values given at
        // construction also become 0.0.
        this.samplingRate = samplingRate
    }
}
