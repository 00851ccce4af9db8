package com.beltatia.platform.services.notifications

import android.app.Notification
import android.os.Build
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.beltatia.platform.api.notifications.NotificationSource
import com.beltatia.platform.api.notifications.ReceivedNotification
import java.util.TimeZone

/**
 * Receive-side notification model and parsing. Parses the `data` JSON payload into the strongly-typed
 * [ReceivedNotification], reading custom_id / source / campaign_id; an unknown source makes the
 * notification unreadable.
 */
object ReceivedNotifications {
    /**
     * Marks an absent `id` extra. A notification whose stored id really is -1 cannot be told apart
     * and is skipped too.
     */
    private const val NO_ID: Int = -1

    // Assembles a ReceivedNotification from a notification's fields and its raw `intentData`.
    // Any failure while reading `intentData` is logged and yields null.
    private fun compose(
        id: Int,
        channelId: String?,
        title: String?,
        description: String?,
        createdAtMillis: Long,
        receivedAtMillis: Long,
        intentData: String?,
        zone: TimeZone,
    ): ReceivedNotification? {
        var source: NotificationSource = NotificationSource.UNKNOWN
        var customId: String? = null
        var campaignId: String? = null

        // Null or empty data skips parsing. The notification is still built, with source UNKNOWN
        // and no campaign or custom id.
        if (!intentData.isNullOrEmpty()) {
            try {
                val json = JsonParser.parseString(intentData)
                // A JSON null payload counts as no data. A non-object payload such as an array
                // makes asJsonObject throw, and the notification is dropped.
                if (json !is JsonNull) {
                    val data = json.asJsonObject
                    campaignId = data.get("campaign_id")?.takeUnless { it is JsonNull }?.asString
                    val sourceElement = data.get("source")
                    // A missing "source" key keeps UNKNOWN. A key that is JSON null, or a name
                    // parse rejects, throws and drops the whole notification.
                    if (sourceElement != null) {
                        val sourceName = if (sourceElement is JsonNull) null else sourceElement.asString
                        source = sourceName?.let { NotificationSource.parse(it) }
                            ?: throw IllegalArgumentException("Requested value '$sourceName' was not found.")
                    }
                    customId = data.get("custom_id")?.takeUnless { it is JsonNull }?.asString
                }
            } catch (e: RuntimeException) {
                NotificationsLog.e("Failed to read the data of notification $id.", e)
                return null
            }
        }

        // createdAt is read in the given zone and receivedAt as UTC. receivedAt is kept only when
        // positive, so the -1 default and 0 both give null.
        return ReceivedNotification(
            id.toString(),
            channelId,
            title,
            description,
            campaignId,
            source,
            NotificationFireTime.fromEpochMillisLocal(createdAtMillis, zone),
            if (receivedAtMillis > 0) NotificationFireTime.fromEpochMillisUtc(receivedAtMillis) else null,
            customId,
        )
    }

    /**
     * Builds a [ReceivedNotification] from a displayed notification, or null when it doesn't carry
     * the Unity `id` extra.
     *
     * [deliveryTimeMillis] overrides the `com.unity.DeliveryTime` extra when given.
     */
    fun fromNotification(
        notification: Notification,
        sdkInt: Int,
        zone: TimeZone,
        deliveryTimeMillis: Long? = null,
    ): ReceivedNotification? {
        val extras = notification.extras
        val id = extras.getInt("id", NO_ID)
        if (id == NO_ID) return null // not a Unity notification -> skip it

        // Notification.channelId exists only from API 26, so older devices report no channel.
        val channelId = if (sdkInt >= Build.VERSION_CODES.O) {
            notification.channelId
        } else {
            null
        }
        return compose(
            id = id,
            channelId = channelId,
            title = extras.getString(Notification.EXTRA_TITLE),
            description = extras.getString(Notification.EXTRA_TEXT),
            createdAtMillis = extras.getLong("fireTime", -1L),
            receivedAtMillis = deliveryTimeMillis ?: extras.getLong("com.unity.DeliveryTime", -1L),
            intentData = extras.getString("data"),
            zone = zone,
        )
    }

    /**
     * Builds a [ReceivedNotification] from a scheduled alarm, going through [compose] like
     * [fromNotification]. Empty title/text become null, `receivedAt` is unset, and the channel is
     * omitted below Android 8.0.
     */
    fun fromAlarm(alarm: ScheduledAlarm, sdkInt: Int, zone: TimeZone): ReceivedNotification? {
        val channelId = if (sdkInt >= Build.VERSION_CODES.O) alarm.channelId else null
        return compose(
            id = alarm.id,
            channelId = channelId,
            title = alarm.title.takeIf { it.isNotEmpty() },
            description = alarm.text.takeIf { it.isNotEmpty() },
            createdAtMillis = alarm.fireTimeMillis,
            receivedAtMillis = -1L,
            intentData = alarm.intentData,
            zone = zone,
        )
    }
}
