/*
 * Records request durations into a telemetry histogram that is created lazily after a Telemetry is
 * bound. Rebinding clears the cached histogram, so the next use creates one from the new
 * telemetry, and one lock guards both fields.
 */
package com.beltatia.platform.services.networking

import com.beltatia.platform.api.telemetry.Telemetry
import com.beltatia.platform.api.telemetry.TelemetryHistogram

internal class PlatformTelemetryNetworkingMetrics : NetworkingMetrics {
    private val lock = Any()
    private var telemetry: Telemetry? = null
    private var histogram: TelemetryHistogram? = null

    fun bind(telemetry: Telemetry?) {
        synchronized(lock) {
            this.telemetry = telemetry
            histogram = null
        }
    }

    override fun createRequestDurationHistogram() {
        instrument()
    }

    override fun observeRequestDuration(
        value: Double,
        tags: Map<String, String>,
    ) {
        // Durations observed before bind, or after binding null, are silently dropped.
        instrument()?.observe(value, tags)
    }

    // Lazily creates the histogram once telemetry is bound.
    private fun instrument(): TelemetryHistogram? =
        synchronized(lock) {
            val current = telemetry ?: return null
            histogram ?: current.metrics
                .createHistogram(
                    "wildlife.platform.sdk.networking.request_duration",
                    "the duration of the networking requests in milliseconds",
                    "ms",
                ).also { histogram = it }
        }
}
