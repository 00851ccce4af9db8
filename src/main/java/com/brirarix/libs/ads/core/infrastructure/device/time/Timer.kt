/*
 * Gives stopwatches, the current time in milliseconds, and the time elapsed since a given reading.
 */
package com.brirarix.libs.ads.core.infrastructure.device.time

import java.util.concurrent.TimeUnit

interface Timer {
    fun createStopwatch(): Stopwatch

    fun currentTimeMillis(): Long

    fun elapsedTimeSince(since: Long, timeUnit: TimeUnit): Long
}
