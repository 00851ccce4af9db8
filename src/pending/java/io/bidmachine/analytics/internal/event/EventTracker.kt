/*
 * Turns tracked data maps into event snapshots, forwards the raw data and errors to a configured
 * delegate, and saves timing events to session storage. Call configure first: it sets the session
 * id, delegate and token, and while the session id is null nothing is saved. Subclasses choose
 * which inputs become events through createKey and createEvent. The lock guards eventCounts and
 * lastEvent, but configure writes its own fields without it. queryValue answers "iaa" by querying
 * session storage with the configured token.
 */
package io.bidmachine.analytics.internal.event

import android.content.Context
import io.bidmachine.analytics.internal.core.AnalyticsComponents
import io.bidmachine.analytics.internal.delegate.EventDelegate
import io.bidmachine.analytics.internal.delegate.QueryHandler
import io.bidmachine.analytics.internal.model.AnalyticsError
import io.bidmachine.analytics.internal.model.EventKey
import io.bidmachine.analytics.internal.model.Target
import io.bidmachine.analytics.internal.model.TimingEvent
import io.bidmachine.analytics.internal.tracker.BaseTracker
import java.util.UUID

abstract class EventTracker(
    private val host: AnalyticsComponents,
) : BaseTracker(), EventDelegate, QueryHandler {

    private val lock = Any()

    private var delegate: EventDelegate? = null
    private var sessionId: String? = null
    private var currentToken: TimedToken? = null
    /**
     * Holds one snapshot per key, whose count is the number of distinct event ids seen for that
     * key.
     */
    private val eventCounts: MutableMap<EventKey, EventData> = mutableMapOf()
    var lastEvent: EventData? = null
        private set
        get() = synchronized(lock) { field }

    override fun configure(config: Config) {
        sessionId = config.sessionId
        delegate = config.delegate
        // Any token that is not a TimedToken becomes null, so no expiry time is applied and
        // readEnabled returns null.
        currentToken = config.token as? TimedToken
        currentToken?.let { token ->
            host.storageComponents.sessionComponents.applyExpiryTime(token.expiryTime)
        }
    }

    override fun reset(ctx: Context) {
        synchronized(lock) {
            eventCounts.clear()
            lastEvent = null
        }
    }

    override fun track(data: Map<String, Any>) {
        refresh()
        delegate?.track(data)
        // The delegate has already received the data, so input that yields no key or event is
        // still forwarded.
        val key = createKey(data) ?: return
        val event = createEvent(data) ?: return
        recordEvent(key, event)
    }

    private fun recordEvent(key: EventKey, event: EventData) {
        updateCounters(key, event)
        dispatchEvent(key, event)
    }

    // The count only grows when the event id differs from the previously stored one.
    private fun updateCounters(key: EventKey, event: EventData) {
        synchronized(lock) {
            // lastEvent counts across all keys. For example, if lastEvent has id A and count 2, a
            // new event with id A keeps count 2, and one with id B gets count 3.
            val sameEventAsLast = lastEvent?.eventId == event.eventId
            lastEvent = if (sameEventAsLast) {
                event.copy(count = lastEvent?.count ?: 0)
            } else {
                event.copy(count = (lastEvent?.count ?: 0) + 1)
            }
            val current = eventCounts[key]
            eventCounts[key] = when {
                // The first event for a key starts at 1, whatever count the event carried in.
                current == null -> event.copy(count = 1)
                event.eventId == current.eventId -> event.copy(count = current.count)
                else -> event.copy(count = current.count + 1)
            }
        }
    }

    private fun dispatchEvent(key: EventKey, event: EventData) {
        // Counters are already updated, so an event dropped here still counts. Saving needs a
        // session id, a positive duration and a target.
        val sessionId = sessionId ?: return
        val duration = event.durationSeconds ?: return
        if (duration <= 0) {
            return
        }
        val target = event.target ?: return
        host.storageComponents.sessionComponents.save(
            TimingEvent(
                eventId = event.eventId,
                sessionId = sessionId,
                timestamp = event.timestamp,
                key = key,
                duration = duration,
                target = target
            )
        )
    }

    fun getEventFor(key: EventKey): EventData? = synchronized(lock) {
        eventCounts[key]
    }

    override fun notifyDelegate(error: AnalyticsError) {
        delegate?.notifyDelegate(error)
    }

    override fun queryValue(key: String): Any? = when (key) {
        "iaa" -> readEnabled()
        else -> null
    }

    private fun readEnabled(): Any? {
        val token = currentToken?.token ?: return null
        val result = host.storageComponents.sessionComponents.query(token)
        // A failed query gives null.
        val value = result.getOrNull() as Boolean?
        refresh()
        return value
    }

    abstract fun createKey(data: Map<String, Any?>): EventKey?

    abstract fun createEvent(data: Map<String, Any?>): EventData?

    data class EventData(
        val eventId: String = UUID.randomUUID().toString(),
        val timestamp: Long,
        val count: Int = 0,
        val durationSeconds: Float? = null,
        val target: Target? = null,
        val label: String? = null,
        val placement: String? = null,
        val enabled: Boolean = false
    ) {
        // Converts seconds to milliseconds, so 1.5 seconds gives 1500.0, and it stays null when
        // there is no duration.
        val durationMillis: Float? = durationSeconds?.times(1000)

        // Calls Any's toString, so the output shows the class name and hash instead of the
        // data-class field listing.
        override fun toString(): String = super.toString()
    }

    /**
     * Its expiryTime is applied to session storage when configure receives this token.
     */
    class TimedToken(
        val token: String?,
        val expiryTime: Long
    ) : BaseTracker.Token
}
