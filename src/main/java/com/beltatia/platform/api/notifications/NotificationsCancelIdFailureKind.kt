/*
 * Classifies per-id cancel failures; each constant's wireCode string is the same as the constant's
 * name.
 */
package com.beltatia.platform.api.notifications

import com.beltatia.platform.api.PlatformBindingApi

/** Classification of a [NotificationsCancelIdFailure]. */
public enum class NotificationsCancelIdFailureKind(
    @property:PlatformBindingApi public val wireCode: String,
) {
    INVALID_OPERATION("INVALID_OPERATION"),
    ARGUMENT("ARGUMENT"),
    ;
}
