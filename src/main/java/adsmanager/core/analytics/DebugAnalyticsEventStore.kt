package adsmanager.core.analytics

import adsmanager.core.debug.DebugUiLauncher
import java.util.ServiceConfigurationError
import java.util.ServiceLoader
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Thread-safe store for debug analytics events. Maintains a bounded buffer of recent events
 * and notifies listeners of new events. Singleton instance for app-wide event tracking.
 *
 * All shared state ([events], [listeners]) is private; use the functions below to perform operations.
 */
class DebugAnalyticsEventStore private constructor() {
    /**
     * Guarded by this object's monitor; oldest first, capped at maxEvents.
     */
    private val events = mutableListOf<DebugAnalyticsEvent>()
    private val maxEvents = 1000
    /**
     * Copy-on-write so listeners can be added or removed while addEvent iterates without a lock.
     */
    private val listeners = CopyOnWriteArrayList<(DebugAnalyticsEvent) -> Unit>()

    fun addListener(listener: (DebugAnalyticsEvent) -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: (DebugAnalyticsEvent) -> Unit) {
        listeners.remove(listener)
    }

    @Synchronized
    fun clearEvents() {
        events.clear()
    }

    @Synchronized
    fun getEvents(): List<DebugAnalyticsEvent> = events.reversed()

    fun addEvent(event: DebugAnalyticsEvent) {
        synchronized(this) {
            events.add(event)
            if (events.size > maxEvents) {
                // Drops the oldest: after 1001 adds the first event is gone and the size stays
                // 1000.
                events.removeAt(0)
            }
        }
        // Runs outside the lock on the caller's thread, so a slow or re-entrant listener cannot
        // block other writers.
        listeners.forEach { it(event) }
    }

    companion object {
        @JvmStatic
        val shared: DebugAnalyticsEventStore by lazy { DebugAnalyticsEventStore() }

        /** True when a [DebugUiLauncher] implementation is discoverable. */
        internal val consoleAvailable: Boolean by
            consoleAvailability(DebugUiLauncher::class.java.classLoader)

        /**
         * Returns a lazy that resolves once whether [DebugUiLauncher] is discoverable
         * through [classLoader].
         */
        internal fun consoleAvailability(classLoader: ClassLoader): Lazy<Boolean> =
            lazy {
                // A broken service configuration counts as "not available".
                try {
                    ServiceLoader.load(DebugUiLauncher::class.java, classLoader).firstOrNull() != null
                } catch (_: ServiceConfigurationError) {
                    false
                }
            }

        internal fun recordEvent(
            eventName: String,
            parameters: Map<String, Any>,
            enabled: Boolean = consoleAvailable
        ) {
            // Builds no event at all when no console launcher is discoverable.
            if (!enabled) return
            shared.addEvent(
                DebugAnalyticsEvent(
                    eventName = eventName,
                    parameters = parameters
                )
            )
        }
    }
}
