package com.beltatia.platform_unity.services.notifications

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.api.notifications.NotificationsAnalyticsOptions

/**
 * Wire shape for the notifications analytics options. Each switch defaults to true.
 */
class NotificationsAnalyticsOptionsPayload(
    @SerializedName("permissionStatus") val permissionStatus: Boolean = true,
    @SerializedName("channelsStatus") val channelsStatus: Boolean = true,
    @SerializedName("notificationScheduled") val notificationScheduled: Boolean = true,
    @SerializedName("notificationCanceled") val notificationCanceled: Boolean = true,
    @SerializedName("notificationOpened") val notificationOpened: Boolean = true,
    @SerializedName("notificationDelivered") val notificationDelivered: Boolean = true,
) {
    /** Converts to [com.beltatia.platform.api.notifications.NotificationsAnalyticsOptions]. */
    fun toOptions(): NotificationsAnalyticsOptions =
        NotificationsAnalyticsOptions(
            permissionStatus = permissionStatus,
            channelsStatus = channelsStatus,
            notificationScheduled = notificationScheduled,
            notificationCanceled = notificationCanceled,
            notificationOpened = notificationOpened,
            notificationDelivered = notificationDelivered,
        )
}
