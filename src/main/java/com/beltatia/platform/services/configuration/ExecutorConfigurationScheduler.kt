/*
 * Runs configuration work on a scheduled executor. Immediate work is queued with execute, and
 * delayed work returns a function that cancels it.
 */
package com.beltatia.platform.services.configuration

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Runs configuration work on an executor, by default a single daemon thread shared by the
 * process.
 */
internal class ExecutorConfigurationScheduler(
    private val executor: ScheduledExecutorService = sharedExecutor
) : ConfigurationScheduler {

    override fun runInBackground(work: () -> Unit) {
        executor.execute { work() }
    }

    /**
     * Seconds become whole milliseconds by truncation, so 1.5 gives 1500 and 0.0004 gives 0. The
     * returned cancel never interrupts a run already in progress.
     */
    override fun schedule(seconds: Double, work: () -> Unit): () -> Unit {
        val task = executor.schedule(
            { work() },
            (seconds * MILLIS_PER_SECOND).toLong(),
            TimeUnit.MILLISECONDS
        )
        return { task.cancel(false) }
    }

    private companion object {
        const val MILLIS_PER_SECOND = 1000.0

        /**
         * Created on first use and shared by every default instance. Its one daemon thread runs
         * tasks one at a time and never keeps the JVM alive.
         */
        val sharedExecutor: ScheduledExecutorService by lazy {
            Executors.newSingleThreadScheduledExecutor { runnable ->
                Thread(runnable, "wildlife-platform-configuration").apply { isDaemon = true }
            }
        }
    }
}
