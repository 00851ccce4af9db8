package com.beltatia.platform_unity.services.notifications

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.api.notifications.NotificationChannelConfig
import com.beltatia.platform.services.notifications.NotificationsStarter

/**
 * Primitive shape of a [com.beltatia.platform.api.notifications.NotificationChannelConfig]
 * as it crosses the JSON boundary (see [toChannel]).
 */
internal class NotificationChannelPayload(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("importance") val importance: Int = 0,
    @SerializedName("canBypassDnd") val canBypassDnd: Boolean = false,
    @SerializedName("canShowBadge") val canShowBadge: Boolean = false,
    @SerializedName("enableLights") val enableLights: Boolean = false,
    @SerializedName("enableVibration") val enableVibration: Boolean = false,
    @SerializedName("vibrationPattern") val vibrationPattern: LongArray? = null,
    @SerializedName("lockScreenVisibility") val lockScreenVisibility: Int = 0,
    @SerializedName("group") val group: String? = null,
    /**
     * Whether [group] is set; when false the channel gets no group.
     */
    @SerializedName("hasGroup") val hasGroup: Boolean = false,
) {
    /**
     * A missing importance or lockScreenVisibility arrives as 0. NotificationsStarter maps each
     * raw int to its enum.
     */
    fun toChannel(): NotificationChannelConfig? {
        // A missing id, name or description yields no channel.
        if (id == null || name == null || description == null) return null
        // The vibrationPattern array is passed by reference, so the config and this payload share
        // one LongArray.
        return NotificationChannelConfig(
            id = id,
            name = name,
            description = description,
            importance = NotificationsStarter.importanceOf(importance),
            canBypassDnd = canBypassDnd,
            canShowBadge = canShowBadge,
            enableLights = enableLights,
            enableVibration = enableVibration,
            vibrationPattern = vibrationPattern,
            lockScreenVisibility = NotificationsStarter.lockScreenVisibilityOf(lockScreenVisibility),
        ).apply {
            // A group is kept only when hasGroup is true. A non-null group sent with hasGroup
            // false is dropped, and hasGroup true with no group still gives null.
            group = if (hasGroup) this@NotificationChannelPayload.group else null
            // The raw int values are kept on the config next to the mapped enums.
            engineImportance = this@NotificationChannelPayload.importance
            engineLockScreenVisibility = this@NotificationChannelPayload.lockScreenVisibility
        }
    }
}
