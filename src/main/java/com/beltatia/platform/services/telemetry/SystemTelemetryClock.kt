package com.beltatia.platform.services.telemetry

// Wall-clock time in nanoseconds since the Unix epoch, at millisecond resolution.
class SystemTelemetryClock : TelemetryClock {
    /**
     * Multiplying milliseconds by 1,000,000 gives nanoseconds, so the last six digits are always
     * zero.
     */
    override fun unixNanoseconds(): Long = System.currentTimeMillis() * 1_000_000L
}
