/*
 * Schedules retries of named operations on a shared ScheduledExecutorService, with a separate
 * exponential backoff for each name. Each name maps to a retry count in a concurrent map. retry
 * waits 2^count seconds. If that wait was under 64 seconds, it then raises the count and runs
 * onRetry; otherwise it runs onReachedMaxRetries. resetWaitTime puts the operation back to a
 * one-second wait.
 */
package com.beltatia.platform.services.purchases.google

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.math.pow

class RetryHelper(private val scheduledExecutor: ScheduledExecutorService) {

    private val operationRetryDict = ConcurrentHashMap<String, Int>()

    private fun addOperationToDict(operation: String) {
        if (operationRetryDict.containsKey(operation)) {
            return
        }

        operationRetryDict.putIfAbsent(operation, DEFAULT_RETRY_COUNT)
    }

    /**
     * An operation that has never been retried reports the default count of 0.
     */
    fun getCurrentRetryCount(operation: String): Int {
        return operationRetryDict[operation] ?: DEFAULT_RETRY_COUNT
    }

    fun getRetryIntervalFromCount(operation: String): Int {
        val count = getCurrentRetryCount(operation).toDouble()
        return 2.0.pow(count).toInt()
    }

    fun resetWaitTime(operation: String) {
        operationRetryDict[operation] = DEFAULT_RETRY_COUNT
    }

    fun retry(operation: String, onRetry: () -> Unit, onReachedMaxRetries: () -> Unit) {
        addOperationToDict(operation)

        // The interval is fixed at scheduling time, so two retries of one operation scheduled
        // before either fires both wait the same time.
        val currentRetryInterval = getRetryIntervalFromCount(operation)

        scheduledExecutor.schedule({
            // Worked run: counts 0 to 5 give waits of 1, 2, 4, 8, 16 and 32 seconds, each followed
            // by onRetry. Count 6 waits 64 seconds and calls onReachedMaxRetries without raising
            // the count, so later calls also wait 64.
            if (currentRetryInterval < MAX_RETRY_WAIT_TIME_IN_SECONDS) {
                operationRetryDict.merge(operation, 1) { old, inc -> old + inc }
                onRetry.invoke()
            } else {
                onReachedMaxRetries.invoke()
            }
        }, currentRetryInterval.toLong(), TimeUnit.SECONDS)
    }

    /**
     * Passes onRetry for both outcomes, so once past the cap it keeps retrying every 64 seconds
     * until resetWaitTime is called.
     */
    fun retryInfinitely(operation: String, onRetry: () -> Unit) {
        retry(operation, onRetry, onRetry)
    }

    companion object {
        const val QUERY_PURCHASES_OPERATION = "queryPastPurchases"
        const val REQUEST_PRODUCTS_OPERATION = "requestProductsData"
        const val ACKNOWLEDGE_PURCHASE_OPERATION = "acknowledgePurchase"
        const val CONSUME_PURCHASE_OPERATION = "consumePurchase"

        private const val DEFAULT_RETRY_COUNT = 0
        private const val MAX_RETRY_WAIT_TIME_IN_SECONDS = 64
    }
}
