package com.beltatia.platform.api.notifications

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.PlatformError

/**
 * Failure of a notification cancel operation.
 *
 * @property kind Classification of the failure.
 * @property message Diagnostic message.
 * @property failures Per-id failures grouped into this failure.
 */
public data class NotificationsCancelFailure(
    public val kind: NotificationsCancelFailureKind,
    override val message: String,
    public val failures: List<NotificationsCancelIdFailure> = emptyList(),
) : PlatformError {
    public companion object {
        /**
         * Each message is followed by "\n": "a", "b" gives "a\nb\n", and an empty list gives "".
         * The list is copied.
         */
        internal fun aggregate(failures: List<NotificationsCancelIdFailure>): NotificationsCancelFailure =
            NotificationsCancelFailure(
                kind = NotificationsCancelFailureKind.CANCEL_AGGREGATE,
                message = failures.joinToString("") { "${it.message}\n" },
                failures = failures.toList(),
            )

        /**
         * Stores kind, message and failures as given; unlike aggregate, message is not built from
         * failures.
         */
        @PlatformBindingApi
        public fun of(
            kind: NotificationsCancelFailureKind,
            message: String,
            failures: List<NotificationsCancelIdFailure> = emptyList(),
        ): NotificationsCancelFailure = NotificationsCancelFailure(kind, message, failures)
    }
}
