package io.bidmachine.rendering.internal.event

import kotlinx.coroutines.suspendCancellableCoroutine

// waits to be completed, and never throws errors
internal suspend fun EventTaskAction.EventTaskCoroutine() {
    // Errors from execute are caught and dropped, and so is cancellation, so callers never see
    // them.
    runCatching {
        suspendCancellableCoroutine<Any> { continuation ->
            val callback = ContinuationCallback(continuation)
            execute(callback)
        } as Unit
    }
}
