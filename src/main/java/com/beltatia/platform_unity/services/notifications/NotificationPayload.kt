package com.beltatia.platform_unity.services.notifications

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.api.notifications.LocalNotification
import com.beltatia.platform.api.notifications.NotificationImageFallback
import com.beltatia.platform.api.notifications.NotificationStyle

/**
 * Primitive shape of a [com.beltatia.platform.api.notifications.LocalNotification] as it
 * crosses the JSON boundary (see [toLocalNotification]). `style`/`imageFallback` ints map to
 * [NotificationStyle]/[NotificationImageFallback] by their `value`, falling back to
 * [NotificationStyle.NONE] and [NotificationImageFallback.DO_NOT_SHOW].
 */
internal class NotificationPayload(
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("color") val color: NotificationColorPayload? = null,
    @SerializedName("channelId") val channelId: String? = null,
    /**
     * Whether [channelId] is set; when false it is passed on as null.
     */
    @SerializedName("hasChannelId") val hasChannelId: Boolean = false,
    @SerializedName("fireTime") val fireTime: FireTimePayload? = null,
    @SerializedName("campaignId") val campaignId: String? = null,
    /** See [hasChannelId]. */
    @SerializedName("hasCampaignId") val hasCampaignId: Boolean = false,
    @SerializedName("appIconId") val appIconId: String? = null,
    @SerializedName("additionalIconId") val additionalIconId: String? = null,
    /** See [hasChannelId]. */
    @SerializedName("hasAdditionalIconId") val hasAdditionalIconId: Boolean = false,
    @SerializedName("style") val style: Int = 0,
    @SerializedName("imageUrl") val imageUrl: String? = null,
    /** See [hasChannelId]. */
    @SerializedName("hasImageUrl") val hasImageUrl: Boolean = false,
    @SerializedName("imageFallback") val imageFallback: Int = 0,
    @SerializedName("customId") val customId: String? = null,
    /** See [hasChannelId]. */
    @SerializedName("hasCustomId") val hasCustomId: Boolean = false,
    /**
     * UTC offset in seconds, passed to [FireTimePayload.toFireTime].
     */
    @SerializedName("fireTimeUtcOffsetSeconds") val fireTimeUtcOffsetSeconds: Int? = null,
) {
    /** Returns null when there is no `fireTime` or its `kind` is unknown. */
    fun toLocalNotification(): LocalNotification? {
        // The offset lives only on this payload. A fire time with no fireTimeUtcOffsetSeconds
        // reaches toFireTime with a null offset, and no notification is built without a fire time.
        val time = fireTime?.toFireTime(fireTimeUtcOffsetSeconds) ?: return null
        // appIconId has no has-flag and always passes through as sent. Title and description may
        // be null. iconType gets the raw style int even when no NotificationStyle matches and
        // style falls back to NONE. For example, style 99 gives style NONE with iconType 99.
        return LocalNotification.of(
            title = title,
            description = description,
            color = color?.toColor(),
            channelId = channelId.takeIf { hasChannelId },
            fireTime = time,
            campaignId = campaignId.takeIf { hasCampaignId },
            appIconId = appIconId,
            additionalIconId = additionalIconId.takeIf { hasAdditionalIconId },
            style = NotificationStyle.entries.firstOrNull { it.value == style } ?: NotificationStyle.NONE,
            imageUrl = imageUrl.takeIf { hasImageUrl },
            imageFallback = NotificationImageFallback.entries.firstOrNull { it.value == imageFallback }
                ?: NotificationImageFallback.DO_NOT_SHOW,
            customId = customId.takeIf { hasCustomId },
            styleValue = style,
        )
    }
}
