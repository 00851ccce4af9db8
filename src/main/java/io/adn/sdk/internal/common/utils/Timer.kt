/*
 * Calls a callback once after a delay on the given scope. Each start launches its own coroutine,
 * and cancelling the scope drops any pending callback.
 */
package io.adn.sdk.internal.common.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Timer(private val scope: CoroutineScope) {
    // Runs onComplete once timeoutMs has elapsed
    fun start(timeoutMs: Long, onComplete: () -> Unit) {
        scope.launch {
            delay(timeoutMs)
            onComplete()
        }
    }
}
