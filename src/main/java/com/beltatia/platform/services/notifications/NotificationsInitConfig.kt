package com.beltatia.platform.services.notifications

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.networking.NetworkingRequestOptions
import com.beltatia.platform.api.notifications.NotificationChannelConfig
import com.beltatia.platform.api.notifications.NotificationsAnalyticsOptions

/**
 * Initialization configuration for the notifications service.
 */
@PlatformBindingApi
public class NotificationsInitConfig(
    /** The declared notification channels. */
    public val channels: List<NotificationChannelConfig>,
    /** Whether push notifications are enabled. */
    public val usePushNotifications: Boolean,
    /** Whether notification analytics are sent. */
    public val sendNotificationAnalytics: Boolean,
    /** The notification analytics options, or null. */
    public val analyticsOptions: NotificationsAnalyticsOptions?,
    /** File path of the scheduled-notifications store. */
    public val scheduledNotificationsPath: String,
    /** Directory of the notification image cache. */
    public val imageCacheDirectory: String,
    /** The Streaming Assets root, used to recognize streaming-asset image urls. */
    public val streamingAssetsPath: String? = null,
    /** Request options for the push API, or null. */
    public val pushApiNetworkingOptions: NetworkingRequestOptions? = null,
    /** The legacy alarm-receiver class name, or null. */
    public val legacyAlarmReceiverClassName: String? = null,
    /** Whether notifications are scheduled exactly. Defaults to true. */
    public val exactScheduling: Boolean = true,
    /** The fully-qualified class name of a custom Activity, or null. */
    public val customActivityClassName: String? = null,
    /** An optional UTC offset for the current time, in seconds. */
    public val nowUtcOffsetSeconds: Int? = null,
    /** Whether tapped notifications open the launcher Activity. Defaults to false. */
    public val opensLauncherActivity: Boolean = false,
)
