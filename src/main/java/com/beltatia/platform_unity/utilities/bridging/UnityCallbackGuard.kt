package com.beltatia.platform_unity.utilities.bridging

import android.util.Log
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Gates up-calls into the Unity runtime.
 *
 * Callbacks run through [runIfEngineAlive] are counted while in flight. Once
 * [markEngineQuitting] has been called, every later callback is dropped, and the quit
 * waits, bounded, until the callbacks in flight have returned.
 */
internal class UnityCallbackGuard {

    private val lock = ReentrantLock()
    private val drained = lock.newCondition()
    private var isEngineQuitting = false
    private var hasDropped = false
    private var inFlight = 0

    /**
     * Closes the door and waits, bounded, for every up-call in flight to return.
     *
     * @return Whether every up-call in flight returned before the timeout.
     */
    @Throws(InterruptedException::class)
    fun markEngineQuitting(timeoutMillis: Long = DEFAULT_DRAIN_TIMEOUT_MILLIS): Boolean {
        lock.withLock {
            // Set before waiting and never cleared, so no new callback can enter while the quit
            // drains.
            isEngineQuitting = true

            // awaitNanos returns the time still left, so wakeups never stretch the total wait. A
            // timeout of zero or less fails at once if anything is in flight.
            var remainingNanos = TimeUnit.MILLISECONDS.toNanos(timeoutMillis)

            while (inFlight > 0) {
                if (remainingNanos <= 0L) {
                    return false
                }

                remainingNanos = drained.awaitNanos(remainingNanos)
            }

            return true
        }
    }

    /**
     * Runs an up-call through the guard.
     *
     * @return Whether the callback ran. False means the player had quit and the callback was
     * dropped; only the first dropped callback is logged.
     */
    fun runIfEngineAlive(callback: () -> Unit): Boolean {
        val accepted = lock.withLock {
            if (isEngineQuitting) {
                // Only the first drop reports true, so the warning is logged once.
                val firstDrop = !hasDropped

                hasDropped = true
                return@withLock firstDrop to false
            }

            // Counted under the lock, so a quit that starts after this point waits for this
            // callback.
            inFlight++
            null to true
        }

        val (firstDrop, alive) = accepted

        if (!alive) {
            if (firstDrop == true) {
                Log.w(TAG, "A callback arrived after the player quit; it and every later callback are dropped.")
            }

            return false
        }

        // The finally block decrements even when the callback throws, so a failure cannot hold the
        // quit for the full timeout.
        try {
            callback()
        } finally {
            lock.withLock {
                // Waiters wake only when the last callback in flight leaves.
                if (--inFlight == 0) {
                    drained.signalAll()
                }
            }
        }

        return true
    }

    companion object {

        private const val TAG = "UnityCallbackGuard"

        const val DEFAULT_DRAIN_TIMEOUT_MILLIS = 500L

        /** Guard shared by the bridges. */
        @JvmField
        val shared = UnityCallbackGuard()

        /**
         * Marks the engine of [shared] as quitting, waiting the default timeout for callbacks
         * in flight.
         */
        @JvmStatic
        @Throws(InterruptedException::class)
        fun markSharedEngineQuitting() {
            if (!shared.markEngineQuitting()) {
                Log.w(TAG, "Callbacks were still inside Unity when the player quit; the quit continues without them.")
            }
        }
    }
}
