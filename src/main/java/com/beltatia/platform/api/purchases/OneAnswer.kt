package com.beltatia.platform.api.purchases

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

/**
 * Safe to call [resume] functions multiple times, but only first call would process answer.
 * All other calls would be ignored.
 */
internal class OneAnswer<T> internal constructor(
    private val continuation: CancellableContinuation<T>,
) {
    private val answered = AtomicBoolean(false)

    fun resume(
        value: T,
        onUndelivered: ((T) -> Unit)? = null,
    ) {
        // compareAndSet lets exactly one caller through, even when calls race across threads.
        // Later values are dropped without touching the continuation.
        if (!answered.compareAndSet(false, true)) return

        if (onUndelivered == null) {
            continuation.resume(value)
        } else {
            // If the continuation was cancelled and the value cannot be delivered, onUndelivered
            // receives that same value.
            continuation.resume(value) { onUndelivered(value) }
        }
    }
}
