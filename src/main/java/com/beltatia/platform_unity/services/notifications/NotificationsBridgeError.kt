/*
 * Turns each kind of notifications failure into one Gson-serialized error payload with a wire code
 * and message. Preload and generic failures carry only those two fields, cancel failures add
 * per-item errors, and schedule failures add resolved values. Callers pick the `from` overload
 * through the static type of the failure they hold.
 */
package com.beltatia.platform_unity.services.notifications

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.api.notifications.NotificationsCancelFailure
import com.beltatia.platform.api.notifications.NotificationsFailure
import com.beltatia.platform.api.notifications.NotificationsPreloadFailure
import com.beltatia.platform.api.notifications.NotificationsScheduleFailure
import com.beltatia.platform.api.notifications.ResolvedNotificationValues
import com.beltatia.platform_unity.utilities.bridging.BridgeError
import com.beltatia.platform_unity.utilities.bridging.BridgeErrorPayload

/**
 * Bridge mirror of the notifications failures. `code` / `message` always
 * identify the failure; the failure-specific lists ride in `failures`
 * (cancel failures) or `resolvedValues` (schedule failures).
 */
class NotificationsBridgeError(
    @SerializedName("code") override val code: String,
    @SerializedName("message") override val message: String,
    @SerializedName("failures") val failures: List<BridgeError> = emptyList(),
    @SerializedName("resolvedValues") val resolvedValues: List<ResolvedValuesPayload>? = null,
) : BridgeErrorPayload {

    companion object {
        fun from(failure: NotificationsPreloadFailure): NotificationsBridgeError =
            NotificationsBridgeError(failure.kind.wireCode, failure.message)

        /**
         * Each nested failure becomes a `BridgeError` with only its kind's wire code and message,
         * in the same order. An empty cancel list gives an empty `failures`.
         */
        fun from(failure: NotificationsCancelFailure): NotificationsBridgeError =
            NotificationsBridgeError(
                code = failure.kind.wireCode,
                message = failure.message,
                failures = failure.failures.map { BridgeError(it.kind.wireCode, it.message) },
            )

        /**
         * An empty `resolvedValues` list becomes null rather than an empty list. For example, zero
         * values give null and two values give two payloads.
         */
        fun from(failure: NotificationsScheduleFailure): NotificationsBridgeError =
            NotificationsBridgeError(
                code = failure.kind.wireCode,
                message = failure.message,
                resolvedValues = failure.resolvedValues
                    .takeIf { it.isNotEmpty() }
                    ?.map(ResolvedValuesPayload::from),
            )

        /**
         * With no extra lists, `failures` stays empty and `resolvedValues` stays null, the same as
         * the preload overload.
         */
        fun from(failure: NotificationsFailure): NotificationsBridgeError =
            NotificationsBridgeError(failure.kind.wireCode, failure.message)
    }
}
