/*
 * Runs delayed telemetry work on a single background daemon thread. schedule wraps the callback in
 * a Runnable and returns a Work handle over the resulting future. After shutdown the executor
 * rejects any further schedule calls.
 */
package com.beltatia.platform.services.telemetry

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class ExecutorTelemetryScheduler : TelemetryScheduling {
    class Work(
        private val future: ScheduledFuture<*>,
    ) : TelemetryScheduledWork {
        override fun cancel() {
            // Passing false lets a run that has already started finish instead of interrupting it.
            future.cancel(false)
        }
    }

    /**
     * The thread is a daemon, so a pending flush does not keep the JVM alive.
     */
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, "wlp-telemetry-flush").apply { isDaemon = true }
    }

    override fun schedule(afterMilliseconds: Int, execute: () -> Unit): TelemetryScheduledWork {
        val future = executor.schedule(
            Runnable { execute() },
            afterMilliseconds.toLong(),
            TimeUnit.MILLISECONDS,
        )
        return Work(future)
    }

    override fun shutdown() {
        // shutdownNow drops queued tasks that have not started and interrupts any task that is
        // running.
        executor.shutdownNow()
    }
}
