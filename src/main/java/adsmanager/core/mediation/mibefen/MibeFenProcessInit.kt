package adsmanager.core.mediation.mibefen

import adsmanager.core.internal.Clock
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * Process-wide owner of the App Harbr SDK initialization, so it runs AT MOST ONCE per process.
 *
 * [start] issues the single [initialize] call and exposes its [Outcome] as a [Deferred] every
 * caller awaits, so each awaiter receives the SDK result and its measured [Outcome.durationMs]. A
 * second [start] issues no second [initialize]; awaiters join the single deferred. An [initialize]
 * that never fires its callback never completes the deferred.
 */
internal class MibeFenProcessInit {
    /**
     * The result of the one App Harbr init call.
     *
     * @param result The App Harbr [MibeFenInitResult].
     * @param durationMs Milliseconds the init call took.
     */
    data class Outcome(val result: MibeFenInitResult, val durationMs: Long)

    /**
     * Per instance: the once-only rule holds for each MibeFenProcessInit, and shared is the
     * process-wide one.
     */
    private val started = AtomicBoolean(false)
    private val outcome = CompletableDeferred<Outcome>()

    /**
     * Starts the SDK initialization the first time it is called, and returns the shared [Outcome]
     * deferred every time.
     *
     * @param clock Time source for measuring the init duration.
     * @param initialize The one App Harbr SDK init call, completing its callback with its result.
     * @return A deferred completed with the init [Outcome].
     */
    fun start(
        clock: Clock,
        initialize: ((MibeFenInitResult) -> Unit) -> Unit,
    ): Deferred<Outcome> {
        /**
         * compareAndSet lets only the first caller, even among concurrent ones, call initialize;
         * later callers get the same deferred, possibly still pending.
         */
        if (started.compareAndSet(false, true)) {
            // E.g. nowMs 1000 here and 1350 in the callback gives durationMs 350.
            val t = clock.nowMs()
            // A repeated callback cannot change the outcome: complete on an already completed
            // deferred returns false.
            initialize { result ->
                outcome.complete(Outcome(result, clock.nowMs() - t))
            }
        }
        return outcome
    }

    companion object {
        /** The process-wide instance. */
        @Volatile
        var shared: MibeFenProcessInit = MibeFenProcessInit()
            internal set
    }
}
