/*
 * Runs delayed networking work on a single-thread scheduled executor, so tasks run one at a time
 * in order of their due time. Its daemon thread does not keep the JVM alive.
 */
package com.beltatia.platform.services.networking

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * [NetworkingScheduler] that runs the delayed work on one daemon background thread.
 */
class ExecutorNetworkingScheduler(
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, "platform-networking-retry").apply { isDaemon = true }
    },
) : NetworkingScheduler {
    override fun schedule(afterMilliseconds: Int, work: () -> Unit) {
        // The delay is in milliseconds; nothing is returned, so scheduled work cannot be cancelled
        // through this interface.
        executor.schedule({ work() }, afterMilliseconds.toLong(), TimeUnit.MILLISECONDS)
    }
}
