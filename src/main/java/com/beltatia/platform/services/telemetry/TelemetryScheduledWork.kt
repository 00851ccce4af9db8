/*
 * Handle that TelemetryScheduling.schedule returns; its single method, cancel, lets a lambda
 * implement it.
 */
package com.beltatia.platform.services.telemetry

fun interface TelemetryScheduledWork {
    fun cancel()
}
