/*
 * Adapts a ContinuationCallback to a no-argument function that calls onDone.
 */
package io.bidmachine.rendering.internal.event

internal class ResumeCallback(private val callback: ContinuationCallback) : () -> Unit {
    override fun invoke() {
        callback.onDone()
    }
}
