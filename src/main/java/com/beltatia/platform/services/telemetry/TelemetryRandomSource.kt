/*
 * Source of Double samples with a single method, so a lambda can implement it.
 */
package com.beltatia.platform.services.telemetry

fun interface TelemetryRandomSource {
    fun nextSample(): Double
}
