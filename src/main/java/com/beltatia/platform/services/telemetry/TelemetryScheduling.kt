/*
 * Runs a callback after a delay in milliseconds, returns a cancel handle, and can be shut down.
 */
package com.beltatia.platform.services.telemetry

interface TelemetryScheduling {
    fun schedule(afterMilliseconds: Int, execute: () -> Unit): TelemetryScheduledWork

    fun shutdown()
}
