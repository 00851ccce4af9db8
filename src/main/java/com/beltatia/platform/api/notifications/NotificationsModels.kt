package com.beltatia.platform.api.notifications

import com.beltatia.platform.services.notifications.NotificationFireTime
import java.util.TimeZone

/**
 * Builds a local wall-clock [NotificationFireTime] from [epochMillis] using the device's default time zone.
 */
public fun localFireTime(epochMillis: Long): NotificationFireTime =
    NotificationFireTime.fromEpochMillisLocal(
        epochMillis,
        TimeZone.getDefault(),
    )
