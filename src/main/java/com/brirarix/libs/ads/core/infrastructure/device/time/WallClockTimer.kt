package com.brirarix.libs.ads.core.infrastructure.device.time

import com.google.common.base.Ticker
import java.util.concurrent.TimeUnit

// Wall-clock timer: calculates milliseconds from system time; use with care, it does not provide a monotonic clock
 internal object WallClockTimer : Timer {
    private val ticker = object : Ticker() {
        // Only millisecond precision; converted to nanoseconds because Ticker reads in
        // nanoseconds.
        override fun read(): Long = TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis())
    }

    override fun createStopwatch(): Stopwatch =
        GuavaStopwatch(ticker)

    override fun currentTimeMillis(): Long =
        TimeUnit.NANOSECONDS.toMillis(ticker.read())

    /**
     * Can go negative if the system clock is set back after since was taken.
     */
    override fun elapsedTimeSince(since: Long, unit: TimeUnit): Long =
        unit.convert(ticker.read(), TimeUnit.NANOSECONDS) - since
}
