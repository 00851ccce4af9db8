/*
 * Holds the settings for one notification channel, with defaults for every field except id, name
 * and description. The group and the engine-side values are mutable and can be set after
 * construction. Equality and hashing use the constructor values plus group, and compare the
 * vibration pattern by its contents.
 */
package com.beltatia.platform.api.notifications

import com.beltatia.platform.api.PlatformBindingApi

public class NotificationChannelConfig @JvmOverloads constructor(
    public val id: String,
    public val name: String,
    public val description: String,
    public val importance: NotificationImportance = NotificationImportance.DEFAULT,
    public val canBypassDnd: Boolean = false,
    public val canShowBadge: Boolean = true,
    public val enableLights: Boolean = false,
    public val enableVibration: Boolean = true,
    public val vibrationPattern: LongArray? = null,
    public val lockScreenVisibility: NotificationLockScreenVisibility = NotificationLockScreenVisibility.PUBLIC,
) {
    /**
     * Group ID of the channel; null if the channel is not part of a group.
     */
    @PlatformBindingApi
    public var group: String? = null

    /**
     * Engine-side importance value for this channel, if set.
     */
    @PlatformBindingApi
    public var engineImportance: Int? = null

    /**
     * Engine-side lock-screen visibility value for this channel, if set.
     */
    @PlatformBindingApi
    public var engineLockScreenVisibility: Int? = null

    /** True when [importance] is not [NotificationImportance.NONE]. */
    public val enabled: Boolean get() = importance != NotificationImportance.NONE

    override fun equals(other: Any?): Boolean {
        // The engine-side fields are left out, so two configs that differ only there are equal.
        // The nullable contentEquals treats two null patterns as equal, but a null pattern never
        // equals an empty array.
        return other is NotificationChannelConfig &&
            id == other.id &&
            name == other.name &&
            description == other.description &&
            group == other.group &&
            importance == other.importance &&
            canBypassDnd == other.canBypassDnd &&
            canShowBadge == other.canShowBadge &&
            enableLights == other.enableLights &&
            enableVibration == other.enableVibration &&
            vibrationPattern.contentEquals(other.vibrationPattern) &&
            lockScreenVisibility == other.lockScreenVisibility
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals, with the pattern's content hash (0 when null), so equal
        // configs always hash alike.
        return listOf(
            id, name, description, group,
            importance, canBypassDnd, canShowBadge, enableLights,
            enableVibration, vibrationPattern.contentHashCode(),
            lockScreenVisibility
        ).hashCode()
    }

    override fun toString(): String {
        // contentToString prints the pattern's elements rather than the array's identity, and null
        // prints as "null".
        return "NotificationChannelConfig(id=$id, name=$name, description=$description, " +
            "importance=$importance, canBypassDnd=$canBypassDnd, canShowBadge=$canShowBadge, " +
            "enableLights=$enableLights, enableVibration=$enableVibration, " +
            "vibrationPattern=${vibrationPattern?.contentToString()}, " +
            "lockScreenVisibility=$lockScreenVisibility, group=$group)"
    }

    /**
     * Takes every constructor default: DEFAULT importance, badge and vibration on, lights off,
     * PUBLIC lock-screen visibility.
     */
    public companion object {
        /** A general-purpose default channel. */
        @JvmField
        public val DEFAULT: NotificationChannelConfig = NotificationChannelConfig(
            id = "default",
            name = "Notifications",
            description = "General notifications",
        )
    }
}
