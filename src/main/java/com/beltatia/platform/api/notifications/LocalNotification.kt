/*
 * LocalNotification is an immutable value holding one notification's configuration. The companion
 * `of` builds it from nullable inputs and swaps a null title, description or app icon id for an
 * empty string. `resolved` copies it with a new channel id and image URL and keeps every other
 * field. equals and hashCode compare all thirteen constructor fields, while toString leaves out
 * styleValue. fireTimeEpochMillis converts the stored fire time using the JVM default time zone
 * each time it is read.
 */
package com.beltatia.platform.api.notifications

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.services.notifications.NotificationFireTime
import java.util.TimeZone

/** A configured local notification. */
public class LocalNotification(
    public val title: String,
    public val description: String,
    public val color: NotificationColor?,
    public val channelId: String?,
    @property:PlatformBindingApi
    public val fireTime: NotificationFireTime,
    public val campaignId: String?,
    public val appIconId: String,
    public val additionalIconId: String?,
    public val style: NotificationStyle,
    public val imageUrl: String?,
    public val imageFallback: NotificationImageFallback,
    public val customId: String?,
    @property:PlatformBindingApi
    public val styleValue: Int = style.value,
) {
    /**
     * This is computed on every read against the current default TimeZone, so the same instance
     * can report different millis if the default zone changes between reads.
     */
    public val fireTimeEpochMillis: Long get() = fireTime.toEpochMillis(TimeZone.getDefault())

    /**
     * Returns a new instance and leaves the receiver unchanged. Both arguments replace the old
     * values even when they are null, so passing null clears them. styleValue is copied as stored
     * rather than taken again from style.value.
     */
    internal fun resolved(channelId: String?, imageUrl: String?): LocalNotification = LocalNotification(
        title = title,
        description = description,
        color = color,
        channelId = channelId,
        fireTime = fireTime,
        campaignId = campaignId,
        appIconId = appIconId,
        additionalIconId = additionalIconId,
        style = style,
        imageUrl = imageUrl,
        imageFallback = imageFallback,
        customId = customId,
        styleValue = styleValue,
    )

    /**
     * Instances with the same style but different styleValue compare unequal, because styleValue
     * is compared too.
     */
    override fun equals(other: Any?): Boolean =
        other is LocalNotification &&
            title == other.title &&
            description == other.description &&
            color == other.color &&
            channelId == other.channelId &&
            fireTime == other.fireTime &&
            campaignId == other.campaignId &&
            appIconId == other.appIconId &&
            additionalIconId == other.additionalIconId &&
            style == other.style &&
            styleValue == other.styleValue &&
            imageUrl == other.imageUrl &&
            imageFallback == other.imageFallback &&
            customId == other.customId

    /**
     * Hashes a list of the same thirteen fields that equals checks, so equal instances hash alike.
     * List hashing depends on order, so the field order here only needs to stay fixed.
     */
    override fun hashCode(): Int = listOf(
        title, description, color, channelId, fireTime, campaignId,
        appIconId, additionalIconId, style, styleValue, imageUrl, imageFallback, customId,
    ).hashCode()

    /**
     * styleValue is left out, so two unequal instances can print identical text.
     */
    override fun toString(): String =
        "LocalNotification(title=$title, description=$description, color=$color, channelId=$channelId, " +
            "fireTime=$fireTime, campaignId=$campaignId, appIconId=$appIconId, additionalIconId=$additionalIconId, " +
            "style=$style, imageUrl=$imageUrl, imageFallback=$imageFallback, customId=$customId)"

    /** Factory that normalizes null title, description and app icon id to "". */
    public companion object {
        /**
         * styleValue defaults to style.value, but any Int a caller passes is stored as given.
         * Other nullable fields pass through untouched. For example, of(title = null, description
         * = null, appIconId = null, ...) yields "", "" and "".
         */
        @PlatformBindingApi
        public fun of(
            title: String?,
            description: String?,
            color: NotificationColor?,
            channelId: String?,
            fireTime: NotificationFireTime,
            campaignId: String?,
            appIconId: String?,
            additionalIconId: String?,
            style: NotificationStyle,
            imageUrl: String?,
            imageFallback: NotificationImageFallback,
            customId: String?,
            styleValue: Int = style.value,
        ): LocalNotification = LocalNotification(
            title = title.orEmpty(),
            description = description.orEmpty(),
            color = color,
            channelId = channelId,
            fireTime = fireTime,
            campaignId = campaignId,
            appIconId = appIconId.orEmpty(),
            additionalIconId = additionalIconId,
            style = style,
            imageUrl = imageUrl,
            imageFallback = imageFallback,
            customId = customId,
            styleValue = styleValue,
        )
    }
}
