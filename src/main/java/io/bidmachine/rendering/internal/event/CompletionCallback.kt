package io.bidmachine.rendering.internal.event

/**
 * Completes an event task's action.
 */
interface CompletionCallback {
    fun invoke()
}
