package com.eldatec.libs.billing.google

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/** Runs a failed operation again later, doubling the wait each time up to a limit. */
class RetryHandler(private val scheduledExecutor: ScheduledExecutorService) {
    private var waitSeconds = INITIAL_WAIT_SECONDS

    @Synchronized
    fun resetWaitTime() {
        waitSeconds = INITIAL_WAIT_SECONDS
    }

    @Synchronized
    fun retry(operation: () -> Unit) {
        scheduledExecutor.schedule(operation, waitSeconds, TimeUnit.SECONDS)
        waitSeconds = minOf(waitSeconds * 2, MAX_WAIT_SECONDS)
    }

    private companion object {
        const val INITIAL_WAIT_SECONDS = 1L
        const val MAX_WAIT_SECONDS = 32L
    }
}
