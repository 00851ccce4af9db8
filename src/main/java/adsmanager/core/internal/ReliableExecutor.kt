/*
 * Runs a suspending block with a timeout on each attempt, and retries failures after a logged wait
 * that doubles up to a cap. Timeouts are retried while attempts remain, without asking the caller.
 * Other errors are retried only if shouldRetry accepts them, and are rethrown unwrapped when it
 * refuses. When the attempt budget runs out, the last error is wrapped in AllAttemptsFailed.
 */
package adsmanager.core.internal

import adsmanager.core.api.LogLevel
import adsmanager.core.utils.WildLogger
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeout

internal class ReliableExecutor {
    /**
     * These are the errors the executor raises itself; AllAttemptsFailed keeps the final failure
     * both as lastError and as the exception cause.
     */
    sealed class ExecutionError(message: String, cause: Throwable? = null) : Exception(message, cause) {
        object AttemptTimedOut : ExecutionError("The operation attempt timed out.")
        class AllAttemptsFailed(val lastError: Throwable) :
            ExecutionError("All retry attempts failed. Last error: ${lastError.message}", lastError)
    }

    companion object {
        /**
         * Runs block up to maxRetries times, each attempt limited to timeoutPerAttempt ms.
         * Waits start at 1 s and double up to maxDelay: with defaults 1, 2, 4, 8, 16, then 30 s
         * each.
         */
        suspend fun <T> execute(
            component: String = "Config",
            maxRetries: Int = Int.MAX_VALUE,
            maxDelay: Long = 30_000L,
            timeoutPerAttempt: Long = 5_000L,
            block: suspend () -> T,
            shouldRetry: (Throwable, Int) -> Boolean
        ): T {
            val initialDelay = 1000L
            var attempt = 0
            var delay = initialDelay
            var lastError: Throwable? = null

            // attempt is the zero-based index of the current try; with maxRetries 3, tries 0, 1
            // and 2 run, and a failure at try 2 ends the loop by throwing.
            while (attempt < maxRetries) {
                try {
                    return withTimeout(timeoutPerAttempt) {
                        block()
                    }
                } catch (e: TimeoutCancellationException) {
                    // The caller itself was cancelled, not just this attempt
                    if (!coroutineContext.isActive) throw e
                    lastError = ExecutionError.AttemptTimedOut
                    if (attempt >= maxRetries - 1) throw ExecutionError.AllAttemptsFailed(lastError)

                    attempt += 1
                    val delaySeconds = delay / 1000.0
                    WildLogger.log(
                        "[$component] attempt failed; retrying attempt=$attempt " +
                            "retry_in_s=${"%.2f".format(delaySeconds)} reason=${lastError?.message}",
                        LogLevel.WARNING,
                    )
                    kotlinx.coroutines.delay(delay)
                    // The wait grows only after sleeping, so the first pause is always 1 s; with
                    // maxDelay 500 the waits are 1 s, then 0.5 s.
                    delay = minOf((delay * 2.0).toLong(), maxDelay)
                } catch (error: Throwable) {
                    lastError = error
                    // The budget check comes before shouldRetry, so a failure on the last try is
                    // wrapped even if the predicate would refuse it; shouldRetry sees the
                    // zero-based index of the try that failed.
                    if (attempt >= maxRetries - 1) throw ExecutionError.AllAttemptsFailed(error)
                    if (!shouldRetry(error, attempt)) throw error

                    attempt += 1
                    val delaySeconds = delay / 1000.0
                    WildLogger.log(
                        "[$component] attempt failed; retrying attempt=$attempt " +
                            "retry_in_s=${"%.2f".format(delaySeconds)} reason=${error.message}",
                        LogLevel.WARNING,
                    )
                    kotlinx.coroutines.delay(delay)
                    delay = minOf((delay * 2.0).toLong(), maxDelay)
                }
            }

            // This is reached only when maxRetries is zero or less, because otherwise every pass
            // returns or throws; lastError is then null.
            throw ExecutionError.AllAttemptsFailed(lastError ?: Exception("Unknown error"))
        }
    }
}
