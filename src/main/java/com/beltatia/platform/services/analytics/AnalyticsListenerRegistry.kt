package com.beltatia.platform.services.analytics

import com.beltatia.platform.api.analytics.AnalyticsEventListener
import java.util.concurrent.CopyOnWriteArrayList

/** The registered event listeners, in registration order; safe to change while delivering. */
internal class AnalyticsListenerRegistry {
    private val listeners = CopyOnWriteArrayList<AnalyticsEventListener>()

    fun register(listener: AnalyticsEventListener) {
        listeners.add(listener)
    }

    fun unregister(listener: AnalyticsEventListener) {
        // Matched by identity, so an equal but distinct listener stays registered.
        listeners.removeIf { it === listener }
    }

    fun snapshot(): List<AnalyticsEventListener> = listeners.toList()
}
