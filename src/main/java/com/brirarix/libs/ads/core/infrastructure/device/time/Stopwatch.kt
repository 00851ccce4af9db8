/*
 * Measures elapsed time; start and stop return a stopwatch so calls chain.
 */
package com.brirarix.libs.ads.core.infrastructure.device.time

import java.util.concurrent.TimeUnit

interface Stopwatch {
    fun elapsed(timeUnit: TimeUnit): Long

    fun start(): Stopwatch

    fun stop(): Stopwatch
}
