package com.eldatec.libs.notifications

import com.google.protobuf.MessageLite

/**
 * An analytics event about a notification, queued in the persisted state until
 * NotificationEventSender sends it. [catalogedEvent] is its events-catalog form, which is not
 * persisted; the tree's catalog holds none for these events, so it is null here.
 */
class NotificationEvent(
    val name: String,
    val params: MutableMap<String, String>,
    @Transient val catalogedEvent: MessageLite? = null
) {
    companion object {
        private fun forNotification(name: String, info: NotificationInfo): NotificationEvent {
            val params = LinkedHashMap<String, String>(info.analyticsData)
            params["code"] = info.code ?: ""
            params["remote"] = info.isRemote.toString()
            return NotificationEvent(name, params)
        }

        fun forDisplayEvent(info: NotificationInfo): NotificationEvent = forNotification("NotificationDisplayed", info)

        fun forOpenEvent(info: NotificationInfo): NotificationEvent = forNotification("NotificationOpened", info)

        fun forDismissEvent(info: NotificationInfo): NotificationEvent = forNotification("NotificationDismissed", info)

        fun forPermissionStatusEvent(enabled: Boolean): NotificationEvent =
            NotificationEvent("NotificationPermissionStatus", linkedMapOf("enabled" to enabled.toString()))
    }
}
