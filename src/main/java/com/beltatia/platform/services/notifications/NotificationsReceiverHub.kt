package com.beltatia.platform.services.notifications

import com.beltatia.platform.api.notifications.ReceivedNotification

/**
 * The process-lifetime hub that fans received notifications out to every subscribed handler, so
 * several owners can subscribe at the same time without overwriting one another.
 *
 * [set] replaces any live entry from the same owner while distinct owners coexist. [set] and
 * [clear] run under the object's monitor, and the dispatch path snapshots the listeners under the
 * same monitor.
 */
internal object NotificationsReceiverHub {
    // LinkedHashMap under the object's monitor: insertion order is the dispatch order, and
    // replace-in-place keeps an owner's position.
    private val listeners = linkedMapOf<Any, (ReceivedNotification) -> Unit>()

    /** Registers [listener] under [owner], replacing a live entry registered by the same owner. */
    @Synchronized
    fun set(owner: Any, listener: (ReceivedNotification) -> Unit) {
        // Owners are keyed by equals/hashCode. Re-setting an existing owner keeps its original
        // dispatch position.
        listeners[owner] = listener
    }

    /** Removes the entry registered by [owner], if any. */
    @Synchronized
    fun clear(owner: Any) {
        listeners.remove(owner)
    }

    /**
     * The fan-out to register on the platform: dispatches each received notification synchronously
     * to every live subscriber, in subscription order, isolating a throwing handler so it cannot
     * deny the others. Null when nothing is subscribed.
     */
    fun getListener(): ((ReceivedNotification) -> Unit)? {
        // Snapshot under the monitor, dispatch outside it.
        val snapshot = synchronized(this) { listeners.values.toList() }
        // Null rather than an empty fan-out, so the caller can unsubscribe the platform listener.
        if (snapshot.isEmpty()) return null
        // The closure holds the snapshot, so later set or clear calls do not affect it. A fresh
        // getListener result must be registered to pick up changes.
        return { received ->
            for (handler in snapshot) {
                try {
                    handler(received)
                } catch (e: RuntimeException) {
                    NotificationsLog.e("The received-notification handler threw.", e)
                }
            }
        }
    }

    /** Drops every entry. Test-only reset. */
    @Synchronized
    fun resetForTest() {
        listeners.clear()
    }
}
