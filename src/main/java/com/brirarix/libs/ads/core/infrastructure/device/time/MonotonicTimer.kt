package com.brirarix.libs.ads.core.infrastructure.device.time

import android.os.SystemClock
import com.google.common.base.Ticker
import java.util.concurrent.TimeUnit

// Monotonic timer: it only works forward, is never stopped in any form and cannot be altered
internal object MonotonicTimer : Timer {

    private val ticker = object : Ticker() {
        override fun read(): Long = SystemClock.elapsedRealtimeNanos()
    }

    override fun createStopwatch(): Stopwatch =
        GuavaStopwatch(ticker)

    /**
     * Milliseconds since boot, not since the epoch; compare only with values from this timer.
     */
    override fun currentTimeMillis(): Long =
        TimeUnit.NANOSECONDS.toMillis(ticker.read())

    /**
     * since must be in timeUnit and from this clock, e.g. currentTimeMillis with MILLISECONDS.
     */
    override fun elapsedTimeSince(since: Long, timeUnit: TimeUnit): Long =
        timeUnit.convert(ticker.read(), TimeUnit.NANOSECONDS) - since
}
