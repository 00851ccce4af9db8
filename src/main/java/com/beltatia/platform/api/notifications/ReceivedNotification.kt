/*
 * Models a received notification with its ids, text, source and optional fire and delivery times.
 * The epoch-millisecond properties convert those wall-clock times on each read using the device's
 * current default time zone. Equality, hashing and text form cover every constructor field but
 * none of the derived properties.
 */
package com.beltatia.platform.api.notifications

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.services.notifications.NotificationFireTime
import java.util.TimeZone

public class ReceivedNotification(
    public val id: String,
    public val channelId: String?,
    public val title: String?,
    public val description: String?,
    public val campaignId: String?,
    public val source: NotificationSource,
    @property:PlatformBindingApi public val fireDate: NotificationFireTime?,
    @property:PlatformBindingApi public val deliveryDate: NotificationFireTime?,
    public val customId: String?,
) {
    /**
     * Recomputed on every access, not cached; yields null when deliveryDate is null, and the value
     * can differ between reads if the default time zone changes.
     */
    public val deliveryDateEpochMillis: Long?
        get() = deliveryDate?.toEpochMillis(TimeZone.getDefault())

    /**
     * Same conversion as deliveryDateEpochMillis but applied to fireDate, and null when no fire
     * time is set.
     */
    public val fireDateEpochMillis: Long?
        get() = fireDate?.toEpochMillis(TimeZone.getDefault())

    override fun equals(other: Any?): Boolean =
        other is ReceivedNotification &&
            id == other.id &&
            channelId == other.channelId &&
            title == other.title &&
            description == other.description &&
            campaignId == other.campaignId &&
            source == other.source &&
            fireDate == other.fireDate &&
            deliveryDate == other.deliveryDate &&
            customId == other.customId

    /**
     * Hashes a list of the same nine fields compared in equals, so null fields are allowed and
     * equal objects hash alike; the derived millisecond properties take no part.
     */
    override fun hashCode(): Int =
        listOf(id, channelId, title, description, campaignId, source, fireDate, deliveryDate, customId).hashCode()

    override fun toString(): String =
        "ReceivedNotification(id=$id, channelId=$channelId, title=$title, description=$description, " +
            "campaignId=$campaignId, source=$source, fireDate=$fireDate, deliveryDate=$deliveryDate, " +
            "customId=$customId)"

    public companion object {
        /**
         * Factory that forwards every argument to the constructor by name, field for field.
         */
        @PlatformBindingApi
        public fun of(
            id: String,
            channelId: String?,
            title: String?,
            description: String?,
            campaignId: String?,
            source: NotificationSource,
            fireDate: NotificationFireTime?,
            deliveryDate: NotificationFireTime?,
            customId: String?,
        ): ReceivedNotification = ReceivedNotification(
            id = id,
            channelId = channelId,
            title = title,
            description = description,
            campaignId = campaignId,
            source = source,
            fireDate = fireDate,
            deliveryDate = deliveryDate,
            customId = customId,
        )
    }
}
