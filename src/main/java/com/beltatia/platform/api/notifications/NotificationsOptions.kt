/*
 * Groups notification setup settings; the constructor values are fixed, while the two flags below
 * stay mutable after construction.
 */
package com.beltatia.platform.api.notifications

import com.beltatia.platform.api.PlatformBindingApi

public class NotificationsOptions @JvmOverloads constructor(
    public val channels: List<NotificationChannelConfig> = listOf(NotificationChannelConfig.DEFAULT),
    public val usePushNotifications: Boolean = false,
) {
    @PlatformBindingApi
    public var initializeOnBuild: Boolean = true

    @PlatformBindingApi
    public var analyticsOptions: NotificationsAnalyticsOptions? =
        NotificationsAnalyticsOptions()
}
