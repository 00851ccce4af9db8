/*
 * Polls a supplier until it returns a non-null value, the attempt limit is reached or a timeout
 * passes, then hands the result to a callback. startPolling launches one job that picks a first
 * delay from durations stored under a cache key, runs the delay-and-retry loop, then delivers the
 * result on the configured dispatcher. The delay grows as attempts accumulate. A successful run's
 * elapsed time is saved back so later pollers can start with a learned delay. A watchdog job
 * cancels the fetch job if polling overruns.
 */
package p.haeg.adnetworks

import android.os.Looper
import java.util.concurrent.atomic.AtomicInteger
import kotlin.system.measureTimeMillis
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class DynamicPoller<T>(private val params: PollerParams) {

    /**
     * Counts retries after the first call; shared by computeNextDuration and isPollingComplete and
     * never reset, so one instance polls once.
     */
    private val attempts = AtomicInteger(0)

    /**
     * Set by computeDuration and later extended and persisted by saveDuration; stays null if
     * startPolling never ran.
     */
    private var durations: PollingDurations? = null
    private var fetchJob: Job? = null

    private var timeoutJob: Job? = null

    private var currentDuration: Long = params.initialDuration()

    private val cacheKey: String? = params.cacheSuffix()
        ?.let { "dynamic_poller_durations_$it" }

    /**
     * A maxAttempts of zero or less never matches, so only the timeout or cancellation ends such a
     * loop.
     */
    private fun isPollingComplete() = params.maxAttempts() in 1..attempts.get()

    private suspend fun loadWithDuration(content: () -> T?): Pair<T?, Long> {
        var response: T? = null

        val callDuration = measureTimeMillis {
            response = pollUntilResult(content)
        }

        cancelTimeout()

        // A -1 duration marks a failed or timed-out poll, which saveDuration then refuses to
        // store.
        return Pair(response, if (response == null) -1L else callDuration)
    }

    private suspend fun pollUntilResult(content: () -> T?): T? =
        withTimeoutOrNull(params.timeout()) {
        // Started on every poll so cancel() or cancelTimeout can stop the watchdog once a result
        // or failure arrives.
        scheduleTimeout()

        if (isActive) {
            delay(currentDuration)
        } else {
            return@withTimeoutOrNull null
        }

        var result = content()
        while (result == null) {
            // The delay is grown before the limit check, so the attempt is counted even when the
            // loop then stops.
            currentDuration = computeNextDuration(currentDuration, params.multiplier())

            if (isPollingComplete() || !isActive) {
                result = null
                break
            }

            delay(currentDuration)
            result = content()
        }

        result
    }

    // Doubles the delay every [delayMultiplier] attempts; a zero delay becomes the attempt count
    private fun computeNextDuration(currentDelay: Long, delayMultiplier: Int): Long {
        attempts.incrementAndGet()
        var nextDelay = currentDelay
        // With a multiplier of 2 and a 100 ms delay, attempt 1 keeps 100 and attempt 2 makes it
        // 200.
        if (attempts.get() % delayMultiplier == 0) {
            if (nextDelay == 0L) {
                nextDelay = attempts.get().toLong()
            } else {
                nextDelay *= 2
            }
        }
        return nextDelay
    }

    /**
     * Returns the stored learned delay for the current one when cached JSON parses, otherwise
     * keeps currentDuration and starts an empty history for saveDuration to fill.
     */
    private fun computeDuration(): Long {
        //if no params, then we can't save duration at all, so no point of fetching
        val key = cacheKey ?: return currentDuration
        if (key.isBlank()) {
            return currentDuration
        }
        val json = LocalStore.getInstance().getString(key, null)
        return PollingDurations.fromJson(json)?.apply {
            durations = this
        }?.let { dur ->
            dur.durationFor(currentDuration)
        } ?: currentDuration.apply {
            durations = PollingDurations()
        }
    }

    fun getParams(): PollerParams = params

    fun cancel() {
        fetchJob?.cancel()
        fetchJob = null
        cancelTimeout()
    }

    private fun cancelTimeout() {
        timeoutJob?.cancel()
        timeoutJob = null
    }

    // Cancels the fetch job shortly after the polling timeout has passed
    private fun scheduleTimeout() {
        // Runs in the poller's scope rather than the fetch job, so it can cancel the fetch job
        // from outside.
        timeoutJob = params.scope().launch {
            delay(params.timeout() + 2)
            fetchJob?.cancel()
        }
    }

    fun startPolling(content: () -> T?, callback: (T?) -> Unit): DynamicPoller<T> {

        fetchJob = params.scope().launch(params.callbackContext()) {
            // Keeps the first delay under the timeout; with a 3000 ms timeout a stored 5000 ms
            // delay becomes 2900.
            currentDuration = computeDuration().coerceAtMost(params.timeout() - 100)

            val (result, pollingDuration) = loadWithDuration(content)

            supervisorScope {
                // Switches context only when the callback dispatcher differs from the one the job
                // already runs on.
                if (params.callbackContext() == params.dispatcher()) {
                    deliver(
                        result = result,
                        duration = pollingDuration,
                        callback = callback,
                    )
                } else {
                    withContext(params.dispatcher()) {
                        deliver(
                            result = result,
                            duration = pollingDuration,
                            callback = callback,
                        )
                    }
                }
            }

            // Skips saving the duration if the job was cancelled while the callback ran.
            this.ensureActive()

            saveDuration(pollingDuration)
        }

        return this
    }

    private fun onResult(result: T?, pollingDuration: Long) {

    }

    private fun deliver(result: T?, duration: Long, callback: (T?) -> Unit) {
        onResult(result, duration)
        callback(result)
    }

    private fun saveDuration(pollingDuration: Long) {
        if (pollingDuration < 0) {
            return
        }
        val key = cacheKey ?: return
        if(key.isBlank()) {
            return
        }
        // Only stores once computeDuration has created the history; it is written back
        // asynchronously as JSON.
        durations?.let { current ->
            current.addDuration(pollingDuration)
            LocalStore.getInstance().putStringAsync(key, current.toJSON().toString())
        }
    }

    @Throws(IllegalStateException::class)
    fun waitToFinish(ignoreIfCalledFromUIThread: Boolean = true) {
        // On the main thread this never blocks: it returns at once, or throws if ignoring is
        // disabled.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (!ignoreIfCalledFromUIThread) {
                throw IllegalStateException("waitHereToFinish() cannot be called from main thread as it would block the UI and cause ANR. Use a background thread instead!")
            }
            return
        }
        runSafely {
            runBlocking {
                // Blocks the calling background thread until the fetch job ends; returns at once
                // if polling never started.
                fetchJob?.join()
            }
        }
    }

    companion object {
        fun <T> create(
            dynamicPollerParams: PollerParams,
            content: () -> T?,
            callback: (T?) -> Unit,
        ) = DynamicPoller<T>(dynamicPollerParams).startPolling(content, callback)

    }

}
