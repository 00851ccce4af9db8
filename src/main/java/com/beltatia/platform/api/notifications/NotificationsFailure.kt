/*
 * Represents a notifications error as a kind and a message exposed through PlatformError, with
 * value equality over both fields.
 */
package com.beltatia.platform.api.notifications

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.PlatformError

@PlatformBindingApi
public class NotificationsFailure(
    public val kind: NotificationsFailureKind,
    override val message: String,
) : PlatformError {
    override fun equals(other: Any?): Boolean =
        other is NotificationsFailure && kind == other.kind && message == other.message

    /**
     * Combines the two field hashes as kind * 31 + message, so failures that are equal per equals
     * above always hash alike.
     */
    override fun hashCode(): Int = kind.hashCode() * 31 + message.hashCode()

    override fun toString(): String = "NotificationsFailure(kind=$kind, message=$message)"

    public companion object {
        public fun of(kind: NotificationsFailureKind, message: String): NotificationsFailure = NotificationsFailure(kind, message)
    }
}
