/*
 * Sends notification analytics: it flushes events queued in a NotificationState, reports changes
 * in notification permission, and reports the outcome of sending the token. The two state methods
 * are synchronized on the sender. Each changes the state passed in and then saves it through
 * NotificationStatePersistence.save, which writes asynchronously.
 */
package com.eldatec.libs.notifications

import android.content.Context

import com.eldatec.libs.analytics.AnalyticsInfoRetriever
import com.eldatec.libs.analytics.AnalyticsManager
import com.eldatec.libs.core.Logger
import com.dorrevo.eventscatalog.catalog.libs.notifications.NotificationTokenFailed
import com.dorrevo.eventscatalog.catalog.libs.notifications.NotificationTokenSent

class NotificationEventSender(private val analyticsManager: AnalyticsManager, private val context: Context) {
    @Synchronized
    fun processPendingEvents(state: NotificationState) {
        if (state.pendingEvents.isEmpty()) return

        Logger.log(this, "Flushing pending notification events")

        // Each queued event goes out twice, as a named event with params and as its cataloged
        // protobuf; LastSessionTime is added at flush time, not when the event was queued.
        state.pendingEvents.forEach { event ->
            event.params.put("LastSessionTime", AnalyticsInfoRetriever.getLastAccessDate(context))
            analyticsManager.sendEvent(event.name, event.params)
            analyticsManager.sendProtobufEvent(event.catalogedEvent)
        }

        // The queue is cleared only after every event was sent; an exception inside the loop
        // propagates and leaves both the queue and the saved file unchanged.
        state.clearPendingEvents()
        NotificationStatePersistence.save(context, state)
    }

    @Synchronized
    fun publishToggleStatus(state: NotificationState) {
        val enabled = NotificationUtils.areNotificationsEnabled(context)

        // An event is sent only on a change, e.g. stored true and now false; when the values match
        // nothing is sent, but the status is still stored and saved below.
        if (state.lastToggleStatus != enabled) {
            val event = NotificationEvent.forPermissionStatusEvent(enabled)

            analyticsManager.sendEvent(event.name, event.params)
            analyticsManager.sendProtobufEvent(event.catalogedEvent)
        }

        state.lastToggleStatus = enabled

        NotificationStatePersistence.save(context, state)
    }

    fun sendTokenEvent(isSuccessful: Boolean) {
        analyticsManager.sendProtobufEvent(if (isSuccessful) NotificationTokenSent.newBuilder().build() else NotificationTokenFailed.newBuilder().build())
    }
}
