package io.adn.sdk.internal.common.utils

import io.adn.sdk.internal.ui.common.mraid.MraidWebViewEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class DebouncedEventEmitter(private val scope: CoroutineScope) {
    /**
     * No replay or buffer, so events emitted with no subscriber are dropped. Otherwise the
     * launched coroutine suspends until subscribers take the event.
     */
    private val events = MutableSharedFlow<MraidWebViewEvent>()

    // Pushes the event into the shared flow from a new coroutine
    fun emit(event: MraidWebViewEvent) {
        scope.launch { events.emit(event) }
    }
}
