/*
 * Turns notification lifecycle and permission facts into analytics events. Every public method
 * except tokenRetrievalFailed first checks one flag on the options resolved at construction. It
 * then builds an insertion-ordered map of string fields and passes it to sendEvent, which drops
 * null values before forwarding. Dates are formatted with zone(), which is called again for each
 * formatted field. The permission event also reads the stored don't-ask-again integer through
 * storedDontAskAgain.
 */
package com.beltatia.platform.services.notifications

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.notifications.NotificationAuthorizationStatus
import com.beltatia.platform.api.notifications.NotificationsAnalyticsOptions
import com.beltatia.platform.utilities.keyvaluestorage.KeyValueStorage
import java.util.TimeZone

/**
 * Analytics event mapping for the Notifications service.
 *
 * It gates each event on the configured [NotificationsAnalyticsOptions] and
 * forwards to the shared [Analytics] with a `notifications:` prefix.
 *
 * The `dont_ask_again` flag is read from [preferences] and reported as
 * "True"/"False".
 */
internal class NotificationsAnalytics(
    private val analytics: Analytics,
    options: NotificationsAnalyticsOptions?,
    isEnabled: Boolean,
    private val preferences: KeyValueStorage,
    private val zone: () -> TimeZone,
) {

    private companion object {
        const val PREFIX = "notifications"

        const val NOTIFICATION_SCHEDULED_EVENT = "NotificationScheduled"
        const val NOTIFICATION_DELIVERED_EVENT = "NotificationDelivered"
        const val NOTIFICATION_DELIVERED_ABNORMALLY_EVENT = "NotificationDeliveredAbnormally"
        const val NOTIFICATION_OPENED_EVENT = "NotificationOpened"
        const val NOTIFICATION_CANCELED_EVENT = "NotificationCanceled"
        const val BULK_NOTIFICATION_SCHEDULED_EVENT = "BulkNotificationScheduled"
        const val BULK_NOTIFICATION_CANCELED_EVENT = "BulkNotificationCanceled"
        const val PERMISSION_STATUS_EVENT = "PermissionStatus"
        const val CHANNEL_STATUS_EVENT = "ChannelStatus"
        const val TOKEN_RETRIEVAL_FAILED_EVENT = "TokenRetrievalFailed"

        fun dotNet(value: Boolean): String = if (value) "True" else "False"

        /**
         * A null becomes an empty slot so positions stay aligned across parallel lists, e.g. ["a",
         * null, "c"] gives "a,,c"; an empty list gives "".
         */
        fun join(values: List<String?>): String = values.joinToString(",") { it ?: "" }
    }

    /**
     * A false isEnabled wins over any supplied options, so every gated event is off. When enabled
     * with null options, the default-constructed options apply. This is resolved once and never
     * changes afterwards.
     */
    private val options: NotificationsAnalyticsOptions =
        when {
            !isEnabled -> NotificationsAnalyticsOptions.ALL_OFF
            options != null -> options
            else -> NotificationsAnalyticsOptions()
        }

    /**
     * Entries with a null value are removed, so absent fields are omitted rather than sent as
     * empty; a null map is passed through as null.
     */
    private fun sendEvent(eventId: String, parameters: Map<String, String?>?) {
        analytics.sendEvent(
            "$PREFIX:$eventId",
            parameters?.mapNotNull { (key, value) -> value?.let { key to it } }?.toMap(),
            false,
        )
    }

    /**
     * A read failure is logged and treated as 0, so a storage error reports as "False" rather than
     * stopping the event.
     */
    private fun storedDontAskAgain(): Int {
        val raw = when (val outcome = preferences.getInt("dont_ask_again.v1", 0)) {
            is Outcome.Success -> outcome.value
            is Outcome.Failure -> outcome.error.let {
                NotificationsLog.e("Failed to read the do-not-ask-again flag; using 0. ${it.message}", it.cause)
                0
            }
        }
        return raw
    }

    /**
     * Bulk cancellation shares the notificationCanceled flag with the single-cancel event.
     */
    fun bulkNotificationsCanceled(ids: List<String>) {
        if (!options.notificationCanceled) return
        sendEvent(BULK_NOTIFICATION_CANCELED_EVENT, linkedMapOf("unique_ids" to join(ids)))
    }

    /**
     * notifications must hold at least ids.size entries or indexing throws
     * IndexOutOfBoundsException; any extra entries are ignored.
     */
    fun bulkNotificationsScheduled(ids: List<String>, notifications: List<AnalyticsNotification>) {
        if (!options.notificationScheduled) return
        // Entries are taken by index over ids, so each id pairs with the notification at the same position.
        val indices = 0 until ids.size
        // Each field is a comma-joined column: ids ["a","b"] with channel ids ["x", null] give
        // unique_ids "a,b" and channel_ids "x,".
        sendEvent(
            BULK_NOTIFICATION_SCHEDULED_EVENT,
            linkedMapOf(
                "unique_ids" to join(ids),
                "channel_ids" to join(indices.map { notifications[it].channelId }),
                "campaign_ids" to join(indices.map { notifications[it].campaignId }),
                "custom_ids" to join(indices.map { notifications[it].customId }),
                "scheduled_dates" to join(indices.map { notifications[it].fireTime.toIso8601String(zone()) }),
            ),
        )
    }

    /**
     * Channel ids become parameter keys. associate keeps the last value for a repeated id, e.g.
     * [("c1", true), ("c1", false)] sends c1 = "False".
     */
    fun channelStatus(channels: List<kotlin.Pair<String, Boolean>>) {
        if (!options.channelsStatus) return
        sendEvent(CHANNEL_STATUS_EVENT, channels.associate { (id, enabled) -> id to dotNet(enabled) })
    }

    fun notificationCanceled(id: String) {
        if (!options.notificationCanceled) return
        sendEvent(NOTIFICATION_CANCELED_EVENT, linkedMapOf("unique_id" to id))
    }

    /**
     * Null channel, campaign or custom ids are dropped by sendEvent, while both dates are always
     * present.
     */
    fun notificationDelivered(
        id: String,
        notification: AnalyticsNotification,
        deliveryDate: NotificationFireTime,
        background: Boolean,
    ) {
        if (!options.notificationDelivered) return
        sendEvent(
            NOTIFICATION_DELIVERED_EVENT,
            linkedMapOf(
                "unique_id" to id,
                "channel" to notification.channelId,
                "campaign_id" to notification.campaignId,
                "custom_id" to notification.customId,
                "background" to dotNet(background),
                "scheduled_date" to notification.fireTime.toIso8601String(zone()),
                "delivery_date" to deliveryDate.toIso8601String(zone()),
            ),
        )
    }

    /**
     * Gated by the same notificationDelivered flag as normal delivery. A missing delivery date is
     * sent as the literal string "null" so that key is never dropped, unlike the other nullable
     * fields.
     */
    fun notificationDeliveredAbnormally(
        id: String,
        notification: AnalyticsNotification,
        status: NotificationDeliveryStatus,
        deliveryDate: NotificationFireTime?,
        background: Boolean,
    ) {
        if (!options.notificationDelivered) return
        sendEvent(
            NOTIFICATION_DELIVERED_ABNORMALLY_EVENT,
            linkedMapOf(
                "unique_id" to id,
                "channel" to notification.channelId,
                "campaign_id" to notification.campaignId,
                "custom_id" to notification.customId,
                "background" to dotNet(background),
                "status" to status.wireName,
                "scheduled_date" to notification.fireTime.toIso8601String(zone()),
                "delivery_date" to (deliveryDate?.toIso8601String(zone()) ?: "null"),
            ),
        )
    }

    /**
     * Carries three timestamps (scheduled, delivered and opened), each formatted with its own
     * zone() call.
     */
    fun notificationOpened(
        id: String,
        notification: AnalyticsNotification,
        deliveryDate: NotificationFireTime,
        openedDate: NotificationFireTime,
        background: Boolean,
    ) {
        if (!options.notificationOpened) return
        sendEvent(
            NOTIFICATION_OPENED_EVENT,
            linkedMapOf(
                "unique_id" to id,
                "channel" to notification.channelId,
                "campaign_id" to notification.campaignId,
                "custom_id" to notification.customId,
                "background" to dotNet(background),
                "scheduled_date" to notification.fireTime.toIso8601String(zone()),
                "delivery_date" to deliveryDate.toIso8601String(zone()),
                "opened_date" to openedDate.toIso8601String(zone()),
            ),
        )
    }

    /**
     * Single-schedule counterpart of bulkNotificationsScheduled, with singular keys and no
     * joining.
     */
    fun notificationScheduled(id: String, notification: AnalyticsNotification) {
        if (!options.notificationScheduled) return
        sendEvent(
            NOTIFICATION_SCHEDULED_EVENT,
            linkedMapOf(
                "unique_id" to id,
                "channel" to notification.channelId,
                "campaign_id" to notification.campaignId,
                "custom_id" to notification.customId,
                "scheduled_date" to notification.fireTime.toIso8601String(zone()),
            ),
        )
    }

    fun permissionStatus(status: NotificationAuthorizationStatus) {
        if (!options.permissionStatus) return

        // As a when expression over the enum it must stay exhaustive, so a new status value fails
        // compilation until it is mapped here.
        val statusString = when (status) {
            NotificationAuthorizationStatus.NOT_DETERMINED -> "unknown"
            NotificationAuthorizationStatus.DENIED -> "denied"
            NotificationAuthorizationStatus.AUTHORIZED -> "authorized"
        }

        // Storage is read only for non-authorized statuses, so AUTHORIZED always reports "False".
        // Any nonzero stored value counts as true, e.g. 2 gives "True".
        val dontAskAgain = if (status != NotificationAuthorizationStatus.AUTHORIZED) storedDontAskAgain() != 0 else false

        sendEvent(
            PERMISSION_STATUS_EVENT,
            linkedMapOf(
                "status" to statusString,
                "dont_ask_again" to dotNet(dontAskAgain),
            ),
        )
    }

    /**
     * No option flag guards this event, so it is sent even when analytics options are ALL_OFF, and
     * it has no parameters.
     */
    fun tokenRetrievalFailed() {
        sendEvent(TOKEN_RETRIEVAL_FAILED_EVENT, null)
    }
}
