/*
 * Gives the binding layer access to internal telemetry features through the public Telemetry type.
 * Each function casts to TelemetryInternal and quietly does nothing, or reports false, for any
 * other implementation. Flushed metrics are converted with TelemetryOtlpJson.metrics before they
 * reach the handler, while sampling updates pass through unchanged.
 */
package com.beltatia.platform.services.telemetry

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.telemetry.Telemetry

@PlatformBindingApi
object PlatformTelemetryBinding {
    fun isEnabled(telemetry: Telemetry): Boolean =
        (telemetry as? TelemetryInternal)?.isEnabled() ?: false

    fun flush(telemetry: Telemetry) {
        (telemetry as? TelemetryInternal)?.flush()
    }

    /**
     * The subscriber object is the key that unsubscribe later uses to remove this handler.
     */
    fun subscribeFlushed(
        telemetry: Telemetry,
        subscriber: Any,
        handler: (sender: Any?, payload: Any?) -> Unit,
    ) {
        (telemetry as? TelemetryInternal)?.flushed?.subscribe(subscriber) { sender, metrics ->
            handler(sender, TelemetryOtlpJson.metrics(metrics))
        }
    }

    fun subscribeSamplingUpdated(
        telemetry: Telemetry,
        subscriber: Any,
        handler: (sender: Any?, payload: Any?) -> Unit,
    ) {
        (telemetry as? TelemetryInternal)?.samplingUpdated?.subscribe(subscriber, handler)
    }

    /**
     * The subscriber is removed from both events in one call, whichever of them it joined.
     */
    fun unsubscribe(telemetry: Telemetry, subscriber: Any) {
        val internalTelemetry = telemetry as? TelemetryInternal ?: return
        internalTelemetry.flushed.unsubscribe(subscriber)
        internalTelemetry.samplingUpdated.unsubscribe(subscriber)
    }
}
