package com.beltatia.platform_unity.services.notifications

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.api.notifications.ReceivedNotification
import com.beltatia.platform.services.notifications.NotificationFireTime
import com.beltatia.platform.services.notifications.NotificationFireTimeKind

/**
 * Outbound DTO for a received notification.
 * `source` is the raw `NotificationSource.value` Int.
 *
 * The two offset fields are emitted only for local fire times.
 */
internal class ReceivedNotificationPayload(
    @SerializedName("id") val id: String,
    @SerializedName("channelId") val channelId: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("campaignId") val campaignId: String?,
    @SerializedName("source") val source: Int,
    @SerializedName("fireDate") val fireDate: FireTimePayload?,
    @SerializedName("deliveryDate") val deliveryDate: FireTimePayload?,
    @SerializedName("customId") val customId: String?,
    /** UTC offset of `fireDate`, in seconds; absent for non-local `fireDate`. */
    @SerializedName("fireDateUtcOffsetSeconds") val fireDateUtcOffsetSeconds: Int? = null,
    /** UTC offset of `deliveryDate`, in seconds; absent for non-local `deliveryDate`. */
    @SerializedName("deliveryDateUtcOffsetSeconds") val deliveryDateUtcOffsetSeconds: Int? = null,
) {
    /**
     * source is sent as the raw Int value, so the receiver must map the numbers back itself.
     */
    companion object {
        /**
         * Returns the UTC offset (in seconds) of a local fire time, or
         * `null` for any other kind or a missing fire time.
         */
        private fun localOffsetOf(value: NotificationFireTime?): Int? =
            value?.takeIf { it.kind == NotificationFireTimeKind.LOCAL }?.utcOffsetSeconds

        /**
         * The offsets are read from the domain fire times, not from the converted payloads. For
         * example, a LOCAL fireDate with utcOffsetSeconds -10800 yields fireDateUtcOffsetSeconds =
         * -10800, while any other kind yields null, which Gson omits.
         */
        fun from(notification: ReceivedNotification): ReceivedNotificationPayload =
            ReceivedNotificationPayload(
                id = notification.id,
                channelId = notification.channelId,
                title = notification.title,
                description = notification.description,
                campaignId = notification.campaignId,
                source = notification.source.value,
                fireDate = notification.fireDate?.let(FireTimePayload::from),
                deliveryDate = notification.deliveryDate?.let(FireTimePayload::from),
                customId = notification.customId,
                fireDateUtcOffsetSeconds = localOffsetOf(notification.fireDate),
                deliveryDateUtcOffsetSeconds = localOffsetOf(notification.deliveryDate),
            )
    }
}
