/*
 * Describes a failure during notification preloading as a kind and a message, behaving as a value
 * whose equality, hash and text depend only on those two fields.
 */
package com.beltatia.platform.api.notifications

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.PlatformError

public class NotificationsPreloadFailure(
    public val kind: NotificationsPreloadFailureKind,
    public override val message: String,
) : PlatformError {
    override fun equals(other: Any?): Boolean =
        other is NotificationsPreloadFailure && kind == other.kind && message == other.message

    /**
     * Uses the same kind * 31 + message formula as equals relies on, so equal preload failures
     * always produce the same hash.
     */
    override fun hashCode(): Int = kind.hashCode() * 31 + message.hashCode()

    override fun toString(): String = "NotificationsPreloadFailure(kind=$kind, message=$message)"

    public companion object {
        @PlatformBindingApi
        public fun of(kind: NotificationsPreloadFailureKind, message: String): NotificationsPreloadFailure =
            NotificationsPreloadFailure(kind, message)
    }
}
