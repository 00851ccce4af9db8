/*
 * Extends the public telemetry API with the flush-loop controls, lifecycle hooks and events used
 * internally. FlushLoopStatus reports whether flushing is running, not yet started or suspended.
 */
package com.beltatia.platform.services.telemetry

import com.beltatia.platform.api.Event
import com.beltatia.platform.api.telemetry.Telemetry

interface TelemetryInternal : Telemetry {
    val flushed: Event<List<TelemetryMetricData>>

    val samplingUpdated: Event<Boolean>

    val flushStatus: FlushLoopStatus

    fun dispose()

    fun flush()

    fun applicationEnteredBackground()

    fun resume()

    fun pause()

    fun isEnabled(): Boolean

    enum class FlushLoopStatus {
        RUNNING,
        WAITING_FOR_ACTIVATION,
        SUSPENDED,
    }
}
