package com.beltatia.platform.services.notifications

import com.beltatia.platform.api.PlatformBindingApi

/**
 * How a fire time's calendar components relate to a time zone.
 */
@PlatformBindingApi
enum class NotificationFireTimeKind(val value: Int) {
    /** No kind was established. */
    UNSPECIFIED(0),

    /** A universal time. */
    UTC(1),

    /** A device-local time. */
    LOCAL(2),
}
