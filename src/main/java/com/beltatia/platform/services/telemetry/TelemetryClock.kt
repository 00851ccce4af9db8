/*
 * Time source for telemetry timestamps, in nanoseconds since the Unix epoch.
 */
package com.beltatia.platform.services.telemetry

interface TelemetryClock {
    fun unixNanoseconds(): Long
}
