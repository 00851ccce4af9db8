/*
 * Enumerates the two preload failure categories, each with a wire code equal to its constant name.
 */
package com.beltatia.platform.api.notifications

import com.beltatia.platform.api.PlatformBindingApi

public enum class NotificationsPreloadFailureKind(
    @property:PlatformBindingApi public val wireCode: String,
) {
    INVALID_OPERATION("INVALID_OPERATION"),
    GENERAL("GENERAL"),
}
