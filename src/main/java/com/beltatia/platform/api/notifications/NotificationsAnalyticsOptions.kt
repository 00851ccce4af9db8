package com.beltatia.platform.api.notifications

import com.beltatia.platform.api.PlatformBindingApi

/**
 * Which optional Notifications analytics SDK events to emit. Every event is on by default;
 * [ALL_OFF] turns all of them off.
 */
@PlatformBindingApi
public data class NotificationsAnalyticsOptions @JvmOverloads constructor(
    public val permissionStatus: Boolean = true,
    public val channelsStatus: Boolean = true,
    public val notificationScheduled: Boolean = true,
    public val notificationCanceled: Boolean = true,
    public val notificationOpened: Boolean = true,
    public val notificationDelivered: Boolean = true,
) {
    /**
     * Every event is on by default. ALL_OFF is one shared immutable instance, so copy() from it to
     * enable only a few events.
     */
    public companion object {
        public val ALL_OFF: NotificationsAnalyticsOptions = NotificationsAnalyticsOptions(
            permissionStatus = false,
            channelsStatus = false,
            notificationScheduled = false,
            notificationCanceled = false,
            notificationOpened = false,
            notificationDelivered = false,
        )
    }
}
