package com.beltatia.platform_unity.services.notifications

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.api.notifications.ResolvedNotificationValues

/**
 * Bridge mirror of `ResolvedNotificationValues`. `imageUrl` is null on the
 * wire (and `hasImageUrl: false`) when the image URL was not resolved.
 */
class ResolvedValuesPayload(
    @SerializedName("channelId") val channelId: String,
    @SerializedName("imageUrl") val imageUrl: String?,
    @SerializedName("hasImageUrl") val hasImageUrl: Boolean,
) {
    companion object {
        /**
         * The URL is dropped whenever imageUrlResolved is false, even if values.imageUrl holds
         * text, so an unresolved URL is never sent.
         */
        fun from(values: ResolvedNotificationValues): ResolvedValuesPayload =
            ResolvedValuesPayload(
                channelId = values.channelId,
                imageUrl = if (values.imageUrlResolved) values.imageUrl else null,
                hasImageUrl = values.imageUrlResolved,
            )
    }
}
