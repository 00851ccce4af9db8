package com.beltatia.platform.services.notifications

import com.beltatia.platform.api.notifications.NotificationChannelConfig
import com.beltatia.platform.api.notifications.NotificationImportance
import com.beltatia.platform.api.notifications.NotificationLockScreenVisibility

/**
 * The managed fields of a channel that is already registered with the operating system,
 * read back for reconciliation.
 */
internal class NotificationChannelSnapshot(
    val id: String?,
    val name: String?,
    val description: String?,
    val importance: NotificationImportance,
    val enableLights: Boolean,
    val enableVibration: Boolean,
    val canBypassDnd: Boolean,
    val canShowBadge: Boolean,
    val vibrationPattern: LongArray?,
    val lockScreenVisibility: NotificationLockScreenVisibility,
    val group: String?,
) {
    /** Whether the channel's importance is anything other than [NotificationImportance.NONE]. */
    val enabled: Boolean get() = importance != NotificationImportance.NONE

    /**
     * Whether every managed field of the existing channel already carries the requested
     * value. The engine's importance and lock-screen visibility overrides take precedence
     * over the channel's own values when present.
     */
    fun structurallyEquals(channel: NotificationChannelConfig): Boolean =
        id == channel.id &&
            name == channel.name &&
            description == channel.description &&
            group == channel.group &&
            importance.value == (channel.engineImportance ?: channel.importance.value) &&
            canBypassDnd == channel.canBypassDnd &&
            canShowBadge == channel.canShowBadge &&
            enableLights == channel.enableLights &&
            enableVibration == channel.enableVibration &&
            vibrationPattern.contentEquals(channel.vibrationPattern) &&
            lockScreenVisibility.value ==
            (channel.engineLockScreenVisibility ?: channel.lockScreenVisibility.value)
}
