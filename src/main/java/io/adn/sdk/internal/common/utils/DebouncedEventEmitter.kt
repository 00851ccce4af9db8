package io.adn.sdk.internal.common.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * An event whose [key] matches one emitted less than [DEBOUNCE_WINDOW_MS] before is dropped.
 */
internal class DebouncedEventEmitter<T>(private val scope: CoroutineScope, private val key: (T) -> Any?) {
    /**
     * No replay or buffer, so events emitted with no subscriber are dropped. Otherwise the
     * launched coroutine suspends until subscribers take the event.
     */
    val events = MutableSharedFlow<T>()

    private val lastEmitted = HashMap<Any?, Long>()

    // Pushes the event into the shared flow from a new coroutine
    fun emit(event: T) {
        val now = System.currentTimeMillis()
        val eventKey = key(event)
        val last = lastEmitted[eventKey]
        if (last != null && now - last < DEBOUNCE_WINDOW_MS) return
        lastEmitted[eventKey] = now
        scope.launch { events.emit(event) }
    }

    private companion object {
        const val DEBOUNCE_WINDOW_MS = 500L
    }
}
