/*
 * Lists the notifications failure categories; each constant carries a wire code string that here
 * matches its own name.
 */
package com.beltatia.platform.api.notifications

import com.beltatia.platform.api.PlatformBindingApi

@PlatformBindingApi
public enum class NotificationsFailureKind(public val wireCode: String) {
    INVALID_OPERATION("INVALID_OPERATION"),
    ARGUMENT("ARGUMENT"),
    GENERAL("GENERAL"),
    CACHE_SAVE("CACHE_SAVE"),
}
