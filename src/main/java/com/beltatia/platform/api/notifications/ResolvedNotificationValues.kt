/*
 * Records the channel and image URL resolved for one notification as a value type.
 * imageUrlResolved is stored separately from imageUrl, so a null URL can appear with either flag
 * value.
 */
package com.beltatia.platform.api.notifications

import com.beltatia.platform.api.PlatformBindingApi

@PlatformBindingApi
public class ResolvedNotificationValues(
    public val channelId: String,
    public val imageUrlResolved: Boolean,
    public val imageUrl: String?,
) {
    override fun equals(other: Any?): Boolean =
        other is ResolvedNotificationValues &&
            channelId == other.channelId &&
            imageUrlResolved == other.imageUrlResolved &&
            imageUrl == other.imageUrl

    /**
     * Hashes a list of the three fields, matching the fields compared in equals.
     */
    override fun hashCode(): Int = listOf(channelId, imageUrlResolved, imageUrl).hashCode()

    override fun toString(): String =
        "ResolvedNotificationValues(channelId=$channelId, imageUrlResolved=$imageUrlResolved, imageUrl=$imageUrl)"

    public companion object {
        public fun of(channelId: String, imageUrlResolved: Boolean, imageUrl: String?): ResolvedNotificationValues =
            ResolvedNotificationValues(channelId, imageUrlResolved, imageUrl)
    }
}
