package com.beltatia.platform.api

import com.beltatia.platform.utilities.event.WeakKeyedStore

class Event<Payload> internal constructor(
    private val store: WeakKeyedStore<(Any, Payload) -> Unit>,
    private val onSubscribed: ((Any, (Any, Payload) -> Unit) -> Unit)? = null
) {
    fun <Subscriber : Any> subscribe(subscriber: Subscriber, handler: (Subscriber, Payload) -> Unit) {
        // Wraps the typed handler in the store's untyped signature, so subscribers of any type
        // share one store.
        val entry: (Any, Payload) -> Unit = { anySubscriber: Any, payload: Payload ->
            // The stored entry is keyed by the subscriber itself, so the cast is unchecked but safe
            @Suppress("UNCHECKED_CAST")
            val typed = anySubscriber as Subscriber

            handler(typed, payload)
        }

        store.set(subscriber, entry)
        // Runs after storing and receives the same wrapped entry that was stored.
        onSubscribed?.invoke(subscriber, entry)
    }

    fun unsubscribe(subscriber: Any) {
        store.remove(subscriber)
    }
}
