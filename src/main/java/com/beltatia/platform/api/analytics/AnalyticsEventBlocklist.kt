/*
 * Keeps a concurrent set of event IDs to suppress, seeded from the constructor and grown by
 * addBlockedEventId, with isBlocked checking membership.
 */
package com.beltatia.platform.api.analytics

import java.util.concurrent.ConcurrentHashMap

class AnalyticsEventBlocklist(eventIds: Collection<String> = emptyList()) {

    private val ids = ConcurrentHashMap.newKeySet<String>().also {
        it.addAll(eventIds)
    }

    /**
     * Adds an event ID to the blocklist of Analytics messages.
     * Empty IDs are ignored.
     */
    fun addBlockedEventId(eventId: String) {
        if (eventId.isEmpty()) {
            return
        }

        ids.add(eventId)
    }

    /**
     * Returns a snapshot copy, so later additions do not show up in a set already handed out.
     */
    val blockedEventIds: Set<String>
        get() = ids.toSet()

    fun isBlocked(eventId: String): Boolean {
        // Empty IDs report unblocked even if the constructor collection held one, because only
        // addBlockedEventId filters them out.
        if (eventId.isEmpty()) {
            return false
        }

        return ids.contains(eventId)
    }
}
