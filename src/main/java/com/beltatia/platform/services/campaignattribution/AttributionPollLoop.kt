package com.beltatia.platform.services.campaignattribution

import com.beltatia.platform.api.campaignattribution.CampaignAttributionData
import com.beltatia.platform.api.campaignattribution.CampaignAttributionOptions
import com.beltatia.platform.utilities.dateprovider.DateProvider
import java.math.BigDecimal
import java.math.BigInteger

/**
 * The polling loop of the campaign-attribution client.
 *
 * Keeps asking the server for the attribution until the server declares the current answer final,
 * the client backstop elapses or an unexpected error ends the run. Every upgrade is stored and handed
 * to the run's callback as a new [CampaignAttributionData].
 */
internal class AttributionPollLoop(
    private val api: CampaignAttributionApi,
    private val store: AttributionStore,
    private val scheduler: CampaignAttributionScheduler,
    private val dateProvider: DateProvider,
    private val analytics: CampaignAttributionAnalytics,
    private val options: CampaignAttributionOptions,
    // Guards the loop state and every access to the store.
    private val lock: Any = Any()
) {

    /** State of a single poll run. */
    class Run(
        val generation: Long,
        val fiu: String,
        val installTimestampUtcSeconds: Long?,
        val onUpgrade: (CampaignAttributionData) -> Unit,
        val startedAtEpochMillis: Long
    ) {
        /** Number of polls sent in this run, failed ones included. */
        var pollCount = 0
    }

    /**
     * Each Run captures this value, and a run counts as active only while the two are equal.
     * Bumping it in stop() or when a run begins turns every later answer, wait or retry of the
     * older run into a no-op.
     */
    private var generation = 0L
    private var running = false
    private var resolved = false
    private var disposed = false
    /**
     * Handle returned by scheduler.schedule. stop() invokes it to drop the wait. It is null while
     * a poll is in flight.
     */
    private var pendingWait: (() -> Unit)? = null

    /** Whether the last run has ended (final server answer, client backstop or unexpected error). */
    val isResolved: Boolean get() = synchronized(lock) { resolved }

    /**
     * Called after each processed poll answer of the active run and after a poll that could not be
     * sent. Observation hook; not part of the loop logic.
     */
    var onStepFinished: (() -> Unit)? = null

    /** Starts a new loop run unless one is already running or the loop is disposed. */
    fun start(fiu: String, installTimestampUtcSeconds: Long?, onUpgrade: (CampaignAttributionData) -> Unit) {
        val run = synchronized(lock) { beginRunLocked(fiu, installTimestampUtcSeconds, onUpgrade) }
            ?: return
        poll(run)
    }

    /**
     * Stops the current run and starts a new one; its first poll runs immediately, outside the lock.
     */
    fun restart(fiu: String, installTimestampUtcSeconds: Long?, onUpgrade: (CampaignAttributionData) -> Unit) {
        val step = synchronized(lock) { restartLocked(fiu, installTimestampUtcSeconds, onUpgrade) }
        step?.invoke()
    }

    /**
     * Stops the current run, registers a new one and returns the step that sends its first poll
     * (to be executed outside the lock); `null` if the loop is disposed. Meant to be called while
     * holding the lock.
     */
    fun restartLocked(
        fiu: String,
        installTimestampUtcSeconds: Long?,
        onUpgrade: (CampaignAttributionData) -> Unit
    ): (() -> Unit)? {
        // stop() clears running, otherwise beginRunLocked would refuse the new run. The JVM lock
        // is reentrant, so this nested call does not block when the caller already holds it.
        stop()
        val run = beginRunLocked(fiu, installTimestampUtcSeconds, onUpgrade) ?: return null
        // The poll is deferred so the request is never sent while the caller holds the lock.
        return { poll(run) }
    }

    /** Stops the current run: no pending wait and no retry remain. */
    fun stop() {
        synchronized(lock) {
            generation += 1
            pendingWait?.invoke()
            pendingWait = null
            running = false
        }
    }

    /**
     * Final stop of the loop. In contrast to [stop], it also keeps [restart] and [start] from
     * starting any new run.
     */
    fun dispose() {
        val shouldStop = synchronized(lock) {
            // This return leaves dispose itself, so a second call neither stops again nor touches
            // the run.
            if (disposed) return
            disposed = true
            true
        }
        if (shouldStop) stop()
    }

    /** Whether a poll run is currently active. */
    val isRunning: Boolean get() = synchronized(lock) { running }

    /**
     * Sets up a new poll run and returns it (or `null` if the loop is disposed or a run is already
     * running). Does not send any poll; must be called while holding the lock.
     */
    private fun beginRunLocked(
        fiu: String,
        installTimestampUtcSeconds: Long?,
        onUpgrade: (CampaignAttributionData) -> Unit
    ): Run? {
        if (disposed) return null
        if (running) {
            // The running run keeps the fiu it started with.
            CampaignAttributionLog.d("Not starting a second poll loop: one is already running.")
            return null
        }
        // Bumped here too because markResolved leaves the generation unchanged. Without it, a
        // finished run would still look active to its late callbacks.
        generation += 1
        running = true
        resolved = false
        return Run(
            generation = generation,
            fiu = fiu,
            installTimestampUtcSeconds = installTimestampUtcSeconds,
            onUpgrade = onUpgrade,
            startedAtEpochMillis = dateProvider.nowEpochMillis
        )
    }

    private fun poll(run: Run) {
        // Counting the poll and reading the source happen under the lock; the request itself does not.
        val bestAvailableSource = synchronized(lock) {
            if (!isActive(run)) return
            run.pollCount += 1
            // The source is read before the request and sent with it, so it reflects the store at
            // send time.
            store.bestAvailableSourceOrNull
        }
        try {
            api.getAttribution(run.fiu, bestAvailableSource, run.installTimestampUtcSeconds) { outcome ->
                // The answer is processed on the scheduler.
                scheduler.run { onAnswer(run, outcome) }
            }
        } catch (error: Exception) {
            // A poll that cannot be sent ends the run like any other unexpected error.
            fail(run, error)
            // A poll that was sent signals its step from onAnswer instead.
            onStepFinished?.invoke()
        }
    }

    private fun onAnswer(run: Run, outcome: PollOutcome) {
        // Answers of a replaced or stopped run are dropped without a step signal.
        val stillActive = synchronized(lock) { isActive(run) }
        if (!stillActive) return
        try {
            analytics.recordPoll(outcome.status.label)

            val attribution = outcome.attribution
            if (outcome.status == PollStatus.UPDATED && attribution != null) {
                // The isActive guard keeps a stopped or replaced run from storing anything.
                val persisted = synchronized(lock) {
                    // Rechecked because the lock was released since the first check. Returning
                    // here still runs the finally block, so a step signal is sent.
                    if (!isActive(run)) return
                    store.storeFromServer(attribution)
                }
                if (persisted) {
                    // The callback fires only for a newly stored answer that the store reports as
                    // raisable. It runs outside the lock.
                    val raisable = synchronized(lock) { store.isRaisable(attribution) }
                    if (raisable) {
                        CampaignAttributionLog.i("MMP attribution upgraded to ${attribution.source}.")
                        run.onUpgrade(attribution)
                    }
                }
            }

            if (outcome.isTerminal) {
                val eventPolls = run.pollCount
                val eventSource = synchronized(lock) { store.bestAvailableSource }
                CampaignAttributionLog.i("Stopping the attribution poll loop after $eventPolls poll(s): the server declared the current answer ($eventSource) final.")
                // The give-up is reported only once and only while no attribution is stored.
                val didReportGiveUp = synchronized(lock) {
                    try {
                        // This short-circuits, so the once-only marker is consumed only for an
                        // active run with nothing stored.
                        isActive(run) && !store.hasAttribution && store.tryMarkGaveUpReported()
                    } catch (error: Exception) {
                        fail(run, error)
                        // fail has already resolved the run. The finally block still signals the
                        // step.
                        return
                    }
                }
                if (didReportGiveUp) {
                    analytics.sendPollGaveUpEvent(
                        bestAvailableSource(),
                        reason = SERVER_TERMINAL_REASON,
                        pollCount = run.pollCount
                    )
                }
                markResolved(run)
                return
            }

            // Client backstop: a server that never gives up cannot keep the loop polling forever.
            val elapsed = dateProvider.nowEpochMillis - run.startedAtEpochMillis
            if (elapsed >= options.maxPollDurationMillis) {
                CampaignAttributionLog.w("Stopping the attribution poll loop after ${run.pollCount} poll(s): the client backstop of ${secondsText(options.maxPollDurationMillis)}s elapsed while the server was still asking to be polled.")
                analytics.sendPollGaveUpEvent(
                    bestAvailableSource(),
                    reason = CLIENT_BACKSTOP_REASON,
                    pollCount = run.pollCount
                )
                markResolved(run)
                return
            }

            // A failed poll is only logged. It is retried after the delay from nextDelayMillis.
            if (outcome.status == PollStatus.FAILED) {
                CampaignAttributionLog.w("An MMP attribution poll failed; will try again.", outcome.exception)
            }
            scheduleNextPoll(run, nextDelayMillis(outcome))
        } catch (error: Exception) {
            // Anything unexpected must not break the app or leave the run hanging.
            fail(run, error)
        } finally {
            onStepFinished?.invoke()
        }
    }

    /**
     * Does nothing for a stale run, so a stale run cannot clear running or set resolved for a
     * newer run.
     */
    private fun markResolved(run: Run) {
        synchronized(lock) {
            if (isActive(run)) {
                resolved = true
                running = false
            }
        }
    }

    private fun fail(run: Run, error: Exception) {
        CampaignAttributionLog.e("The MMP attribution poll loop stopped unexpectedly.", error)
        // A failing report must not keep the run from being resolved.
        try {
            analytics.sendPollGaveUpEvent(
                bestAvailableSource(),
                reason = UNEXPECTED_ERROR_REASON,
                pollCount = run.pollCount
            )
        } catch (reportingError: Exception) {
            CampaignAttributionLog.e("Could not send the give-up of the MMP attribution poll loop.", reportingError)
        }
        markResolved(run)
    }

    /**
     * Reads generation, so callers hold the lock.
     */
    private fun isActive(run: Run): Boolean = run.generation == generation

    private fun scheduleNextPoll(run: Run, delayMillis: Long) {
        synchronized(lock) {
            if (isActive(run)) {
                // If the run was stopped before this point, nothing is scheduled.
                pendingWait = scheduler.schedule(delayMillis) { onWaitElapsed(run) }
            }
        }
    }

    private fun onWaitElapsed(run: Run) {
        synchronized(lock) {
            if (!isActive(run)) return
            // Cleared before polling so stop() never invokes a wait that has already fired.
            pendingWait = null
        }
        poll(run)
    }

    /**
     * Examples with the fallbacks: a retryAfterSeconds of 2 gives 2000 ms, raised to 5000. No hint
     * and no positive retry interval gives 120000, which is kept. A hint of 7200 gives 7200000,
     * cut to 1800000. A negative hint ends at the minimum.
     */
    fun nextDelayMillis(outcome: PollOutcome): Long {
        val requested = outcome.retryAfterSeconds?.times(MILLIS_PER_SECOND)
            ?: options.failedPollRetryIntervalMillis.positiveOr(FAILED_POLL_RETRY_INTERVAL_FALLBACK_MILLIS)
        val minimum = options.minimumPollIntervalMillis.positiveOr(MINIMUM_POLL_INTERVAL_FALLBACK_MILLIS)
        val maximum = options.maxPollIntervalMillis.positiveOr(MAX_POLL_INTERVAL_FALLBACK_MILLIS)
            .coerceAtLeast(minimum)
        return requested.coerceIn(minimum, maximum)
    }

    private fun bestAvailableSource(): String = synchronized(lock) { store.bestAvailableSource }

    companion object {
        /** Delay used when the server sent no retry hint and no positive retry interval is configured. */
        private const val FAILED_POLL_RETRY_INTERVAL_FALLBACK_MILLIS = 2 * 60_000L

        private const val MINIMUM_POLL_INTERVAL_FALLBACK_MILLIS = 5_000L
        private const val MAX_POLL_INTERVAL_FALLBACK_MILLIS = 30 * 60_000L

        /** Value of the analytics event property `reason` when the server ended the loop. */
        const val SERVER_TERMINAL_REASON = "server_terminal"

        /** Value of the analytics event property `reason` when the client backstop ended the loop. */
        const val CLIENT_BACKSTOP_REASON = "client_backstop"

        /** Value of the analytics event property `reason` when the loop failed unexpectedly. */
        const val UNEXPECTED_ERROR_REASON = "unexpected_error"

        private const val MILLIS_PER_SECOND = 1000L

        /**
         * Zero and negative settings count as unset.
         */
        private fun Long.positiveOr(fallback: Long): Long = if (this > 0) this else fallback

        /** Seconds in plain BigDecimal text (`150000` -> `"150"`, `1500` -> `"1.5"`, `0` -> `"0"`). */
        private fun secondsText(millis: Long): String =
            BigDecimal.valueOf(millis).movePointLeft(3)
                .let { if (it.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else it.stripTrailingZeros() }
                .toPlainString()
    }
}
