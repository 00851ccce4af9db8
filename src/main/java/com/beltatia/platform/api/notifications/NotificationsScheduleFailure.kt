/*
 * Describes a scheduling failure with a kind, a message and the per-notification values resolved
 * before it failed. The resolved list defaults to empty, and withResolvedValues returns a new
 * failure carrying a different list.
 */
package com.beltatia.platform.api.notifications

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.PlatformError

public class NotificationsScheduleFailure(
    public val kind: NotificationsScheduleFailureKind,
    public override val message: String,
    @property:PlatformBindingApi public val resolvedValues: List<ResolvedNotificationValues> = emptyList(),
) : PlatformError {
    // Equality, hash and string form only consider kind and message, not resolvedValues.
    override fun equals(other: Any?): Boolean =
        other is NotificationsScheduleFailure && kind == other.kind && message == other.message

    override fun hashCode(): Int = kind.hashCode() * 31 + message.hashCode()

    override fun toString(): String = "NotificationsScheduleFailure(kind=$kind, message=$message)"

    public companion object {
        @PlatformBindingApi
        public fun of(
            kind: NotificationsScheduleFailureKind,
            message: String,
            resolvedValues: List<ResolvedNotificationValues> = emptyList(),
        ): NotificationsScheduleFailure = NotificationsScheduleFailure(kind, message, resolvedValues)
    }

    /**
     * Keeps kind and message and attaches the given values; toList() makes a fresh list, so later
     * changes to a caller's mutable list do not show up in this failure.
     */
    internal fun withResolvedValues(values: List<ResolvedNotificationValues>): NotificationsScheduleFailure =
        NotificationsScheduleFailure(kind, message, values.toList())
}
