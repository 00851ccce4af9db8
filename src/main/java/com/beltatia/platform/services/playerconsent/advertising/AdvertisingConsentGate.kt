package com.beltatia.platform.services.playerconsent.advertising

import com.beltatia.platform.api.playerconsent.AdvertisingConsentError
import com.beltatia.platform.api.playerconsent.AdvertisingConsentOutcome
import com.beltatia.platform.api.playerconsent.AdvertisingConsentSnapshot

/**
 * Governs an [AdvertisingConsentService]'s consent flow lifecycle: exactly one flow at a time, and
 * every completion registered for one flow resolves with that same flow's outcome.
 *
 * Every method is safe to call from any thread; state transitions run under an internal lock.
 */
internal class AdvertisingConsentGate {

    /**
     * What [settle] decided: answer right away, or wait on a flow (starting one if none is in
     * flight).
     */
    sealed class Decision {

        /** The answer is already latched: [snapshot] is it; [disposed] tells whether the gate is disposed. */
        class AnswerNow(val snapshot: AdvertisingConsentSnapshot, val disposed: Boolean) : Decision()

        /**
         * The completion was registered and waits for the flow's [complete].
         *
         * A null [startGeneration] means a flow is already in flight and the caller must not start
         * a second one. Otherwise the caller must start the flow for the returned generation.
         */
        class Wait(val startGeneration: Int?) : Decision()
    }

    /**
     * What a [complete] did — distinct outcomes, so a caller can run different work for each.
     */
    sealed class Completion {

        /**
         * The answer was recorded (latch set, current updated); [waiting] holds the completions
         * registered for the flow, to be run.
         */
        class Settled(val waiting: List<(AdvertisingConsentSnapshot) -> Unit>) : Completion()

        /** The gate was already disposed. Nothing was recorded. */
        object IgnoredAfterDispose : Completion()

        /**
         * The flow already has an answer. Nothing changed.
         */
        object IgnoredAsDuplicate : Completion()

        /**
         * A previous generation's completion. The current generation is not affected.
         */
        object IgnoredAsStale : Completion()
    }

    /**
     * The flow's answer, once it has one; null while none is latched. Cleared by [reset].
     */
    private var answer: AdvertisingConsentSnapshot? = null

    /**
     * Set for good once [dispose] has run; [reset] and [complete] then have no effect.
     */
    private var disposed = false

    /**
     * The current lifecycle window, advanced only by [reset]: a completion holding an older
     * generation is stale.
     */
    private var generation = 0

    /**
     * The lock is a private object, so code outside the gate cannot hold it and stall its
     * transitions.
     */
    private val lock = Any()

    /** Whether a flow is in progress. */
    private var inFlight = false

    /** Completions waiting on the current flow, if any. */
    private val waiting = ArrayList<(AdvertisingConsentSnapshot) -> Unit>()

    /**
     * The latest settled flow's snapshot, only accessed under [lock].
     *
     * Starts as, and is reset to, [AdvertisingConsentSnapshot.EMPTY].
     */
    private var current: AdvertisingConsentSnapshot = AdvertisingConsentSnapshot.EMPTY

    /**
     * The current flow's snapshot once a flow has settled, otherwise [AdvertisingConsentSnapshot.EMPTY].
     */
    fun getSnapshot(): AdvertisingConsentSnapshot = synchronized(lock) { current }

    /**
     * True once [dispose] has run.
     */
    fun isDisposed(): Boolean = synchronized(lock) { disposed }

    /**
     * True if [flowGeneration] is still the current lifecycle window's.
     */
    fun isCurrent(flowGeneration: Int): Boolean = synchronized(lock) { flowGeneration == generation }

    /**
     * Starts a new lifecycle window and clears the flow state, unless the gate is disposed.
     *
     * Advancing the window means that any flow settling afterwards is stale.
     *
     * Returns the waiters the window displaces (`null` if the gate is disposed and nothing
     * happened), so a caller may run each one instead of stranding it.
     */
    fun reset(): List<(AdvertisingConsentSnapshot) -> Unit>? = synchronized(lock) {
        // Returns null rather than an empty list, so the caller can tell a disposed gate from a
        // window that had no waiters.
        if (disposed) {
            return null
        }
        // From here on, complete() calls carrying an older generation return IgnoredAsStale.
        generation++
        val displaced = takeWaiting()
        // Clearing inFlight and answer makes the next settle() hand out the new generation and
        // start a fresh flow.
        inFlight = false
        answer = null
        current = AdvertisingConsentSnapshot.EMPTY
        displaced
    }

    /**
     * Disposes the gate for good, latching [ABANDONED] as the answer if there is none yet, and
     * returns the waiting completions to be run. Returns an empty list if already disposed.
     */
    fun dispose(): List<(AdvertisingConsentSnapshot) -> Unit> = synchronized(lock) {
        // The first dispose already handed the waiters over, so a second call must not return them
        // again.
        if (disposed) {
            return emptyList()
        }
        disposed = true
        // An answer already recorded is the decision; abandonment only fills the undecided case.
        // The lock makes record and abandonment mutually exclusive, so no promise is in limbo.
        if (answer == null) {
            // Once disposed, answer is never null. A later settle() therefore always returns
            // AnswerNow with disposed = true and never registers a waiter.
            answer = ABANDONED
        }
        // The waiters are returned rather than run, so the caller can invoke them outside the
        // lock.
        takeWaiting()
    }

    /**
     * Settles a flow's [snapshot]:
     * - records the answer (latch it, advance [current]) and returns the waiters,
     *   [Completion.Settled], or
     * - has no effect: [Completion.IgnoredAfterDispose] on a disposed gate,
     *   [Completion.IgnoredAsStale] for a flow started before the last [reset], or
     *   [Completion.IgnoredAsDuplicate] when the flow already has an answer.
     */
    fun complete(snapshot: AdvertisingConsentSnapshot, flowGeneration: Int): Completion = synchronized(lock) {
        // The checks run in this order: a disposed gate reports IgnoredAfterDispose even for a
        // stale or duplicate completion.
        if (disposed) {
            return Completion.IgnoredAfterDispose
        }
        // A completion from before the last reset belongs to an earlier window.
        if (flowGeneration != generation) {
            return Completion.IgnoredAsStale
        }
        // The first complete() for a generation wins, and later ones change nothing until reset().
        if (answer != null) {
            return Completion.IgnoredAsDuplicate
        }
        // current and answer are set together here and cleared together by reset(), so
        // getSnapshot() matches the latched answer.
        inFlight = false
        current = snapshot
        answer = snapshot
        Completion.Settled(takeWaiting())
    }

    /**
     * Registers [completion] for the flow's outcome, in one critical section: a latched answer is
     * returned at once ([Decision.AnswerNow]); otherwise the completion is registered and either a
     * new flow must be started ([Decision.Wait] carrying the generation) or one is already in
     * flight ([Decision.Wait] carrying `null`).
     */
    fun settle(completion: (AdvertisingConsentSnapshot) -> Unit): Decision = synchronized(lock) {
        // The answer and the waiter registration are checked in one critical section, so a
        // completion cannot slip in between and strand this waiter.
        val latched = answer
        if (latched != null) {
            return Decision.AnswerNow(latched, disposed)
        }
        // Every caller is registered, including those joining a flow already in flight.
        // takeWaiting() clears the list, so each waiter is handed out at most once.
        waiting.add(completion)
        if (inFlight) {
            return Decision.Wait(null)
        }
        // Only the first caller of a window gets the generation. It must pass that number to
        // complete() so that the result is not treated as stale.
        inFlight = true
        Decision.Wait(generation)
    }

    private fun takeWaiting(): List<(AdvertisingConsentSnapshot) -> Unit> {
        // The list is copied before clearing, so the returned list is not emptied along with the
        // field.
        val displaced = waiting.toList()
        waiting.clear()
        return displaced
    }

    companion object {

        /**
         * The answer no flow produced: latched by [dispose] when there is no answer yet.
         */
        val ABANDONED = AdvertisingConsentSnapshot(
            tcString = "",
            acString = "",
            gdprApplies = null,
            outcome = AdvertisingConsentOutcome.UNAVAILABLE,
            durationMillis = 0,
            trace = emptyList(),
            error = AdvertisingConsentError(
                code = "FlowAbandoned",
                message = "The flow was abandoned before it reached a terminal outcome."
            )
        )
    }
}
