package com.beltatia.platform.api.notifications

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.PlatformError

/**
 * Per-id failure of a notification cancel operation.
 *
 * @property kind Classification of the per-id failure.
 * @property message Diagnostic message.
 */
public data class NotificationsCancelIdFailure(
    public val kind: NotificationsCancelIdFailureKind,
    override val message: String,
) : PlatformError {
    public companion object {
        /**
         * Same as calling the constructor; kind and message are stored unchanged.
         */
        @PlatformBindingApi
        public fun of(kind: NotificationsCancelIdFailureKind, message: String): NotificationsCancelIdFailure =
            NotificationsCancelIdFailure(kind, message)
    }
}
