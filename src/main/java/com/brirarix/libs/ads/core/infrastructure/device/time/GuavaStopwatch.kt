/*
 * Adapts Guava's Stopwatch, driven by the supplied Ticker, to the Stopwatch interface. It is
 * created unstarted, and start and stop return this for chaining.
 */
package com.brirarix.libs.ads.core.infrastructure.device.time

import com.google.common.base.Ticker
import java.util.concurrent.TimeUnit

internal class GuavaStopwatch(ticker: Ticker) : Stopwatch {
    private val delegate = com.google.common.base.Stopwatch.createUnstarted(ticker)

    override fun elapsed(timeUnit: TimeUnit): Long =
        delegate.elapsed(timeUnit)

    override fun start(): Stopwatch {
        delegate.start()
        return this
    }

    override fun stop(): Stopwatch {
        delegate.stop()
        return this
    }
}
