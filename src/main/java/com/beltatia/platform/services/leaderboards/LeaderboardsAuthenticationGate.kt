package com.beltatia.platform.services.leaderboards

import com.beltatia.platform.services.authentication.AuthenticationSignals

/**
 * Holds leaderboard requests back until the player is authenticated.
 *
 * Callers register completions with [whenOpen], and the gate runs them once authentication completes.
 * After disposal, [whenOpen] refuses work and calls its disposal completion instead.
 */
class LeaderboardsAuthenticationGate(private val authentication: AuthenticationSignals) {
    private val lock = Any()
    private var isOpen = false
    private var wasDisposed = false
    private val waiting = mutableListOf<Waiting>()

    init {
        authentication.authenticated.subscribe(this) { gate, _ -> gate.open() }
        // When already authenticated, open now; if the signal also fires, the guard in open
        // ignores it.
        if (authentication.isAuthenticated) open()
    }

    private fun open() {
        // The callbacks run only after the lock is released, so work that calls back into the gate
        // does not run while the lock is held.
        val toRun = synchronized(lock) {
            // Opening is one-shot. A later authentication signal, or one that arrives after
            // disposal, does nothing.
            if (isOpen || wasDisposed) return
            isOpen = true
            val copy = waiting.toList()
            waiting.clear()
            copy
        }
        toRun.forEach { it.work() }
    }

    fun dispose() {
        val toDrop = synchronized(lock) {
            if (wasDisposed) return
            wasDisposed = true
            val copy = waiting.toList()
            waiting.clear()
            copy
        }
        // Unsubscribe outside the lock, before the dropped completions run.
        authentication.authenticated.unsubscribe(this)
        if (toDrop.isNotEmpty()) {
            LeaderboardsLog.w("The service was disposed; ${toDrop.size} requests waiting for authentication were dropped.")
        }
        toDrop.forEach { it.disposed() }
    }

    val isDisposed: Boolean
        get() = synchronized(lock) { wasDisposed }

    /**
     * Registers one authentication-bound continuation.
     *
     * The returned value reports whether work was retained (`true`) or rejected because disposal already happened.
     * If authentication is already open, [work] runs immediately after the internal state lock is released. Otherwise
     * the pair is queued and will run when the gate opens.
     */
    fun whenOpen(work: () -> Unit, disposed: () -> Unit): Boolean {
        val runNow = synchronized(lock) {
            if (wasDisposed) {
                false
            } else if (isOpen) {
                true
            } else {
                waiting.add(Waiting(work, disposed))
                // Returns from whenOpen itself: the work is queued and counts as retained.
                return true
            }
        }
        if (!runNow) {
            disposed()
            return false
        }
        // Runs on the caller's thread, after the lock is released.
        work()
        return true
    }

    class Waiting(val work: () -> Unit, val disposed: () -> Unit)
}
