package com.beltatia.platform_unity.services.notifications

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.services.notifications.NotificationsFiles
import com.beltatia.platform.services.notifications.NotificationsInitConfig
import com.beltatia.platform_unity.services.networking.NetworkingOptionsWire

/**
 * JSON wire payload of the notifications init options. `persistentDataPath`
 * is required to build the Android `NotificationsInitConfig`; the scheduling
 * and activity hints are passed by the bridge entry point.
 */
internal class NotificationsConfigPayload(
    @SerializedName("channels") val channels: List<NotificationChannelPayload>? = null,
    @SerializedName("usePushNotifications") val usePushNotifications: Boolean = false,
    @SerializedName("sendNotificationAnalytics") val sendNotificationAnalytics: Boolean = true,
    @SerializedName("analyticsOptions") val analyticsOptions: NotificationsAnalyticsOptionsPayload? = null,
    @SerializedName("streamingAssetsPath") val streamingAssetsPath: String? = null,
    @SerializedName("persistentDataPath") val persistentDataPath: String? = null,
    @SerializedName("pushApiNetworkingOptions") val pushApiNetworkingOptions: NetworkingOptionsWire? = null,
    @SerializedName("legacyAlarmReceiverClassName") val legacyAlarmReceiverClassName: String? = null,
    /** UTC offset of the current time, in seconds. */
    @SerializedName("nowUtcOffsetSeconds") val nowUtcOffsetSeconds: Int? = null,
) {
    /**
     * Builds the `NotificationsInitConfig` from the wire DTO plus the
     * bridge-passed scheduling and activity hints. Returns null when a
     * channel fails to convert or `persistentDataPath` is missing.
     */
    fun toInitConfig(
        exactScheduling: Boolean,
        customActivityClassName: String?,
    ): NotificationsInitConfig? {
        // The `return null` inside the map lambda returns from toInitConfig itself, so one
        // unconvertible channel rejects the whole config instead of being dropped. A missing
        // channels list counts as zero channels.
        val channelConfigs = (channels ?: emptyList()).map { it.toChannel() ?: return null }
        // Only null is rejected here; an empty path string still reaches NotificationsFiles.
        val persistentPath = persistentDataPath ?: return null
        // The scheduled-notifications file and the image cache directory are both derived from the
        // persistent data path, so they always share its root.
        val files = NotificationsFiles(persistentPath)
        // Empty streamingAssetsPath and legacyAlarmReceiverClassName are passed on as null, the
        // same as when they are absent. nowUtcOffsetSeconds is passed through unchanged, including
        // null.
        return NotificationsInitConfig(
            channels = channelConfigs,
            usePushNotifications = usePushNotifications,
            sendNotificationAnalytics = sendNotificationAnalytics,
            analyticsOptions = analyticsOptions?.toOptions(),
            scheduledNotificationsPath = files.scheduledNotificationsPath,
            imageCacheDirectory = files.imageCacheDirectory,
            streamingAssetsPath = streamingAssetsPath?.takeIf { it.isNotEmpty() },
            pushApiNetworkingOptions = pushApiNetworkingOptions?.toOptions(),
            legacyAlarmReceiverClassName = legacyAlarmReceiverClassName?.takeIf { it.isNotEmpty() },
            exactScheduling = exactScheduling,
            customActivityClassName = customActivityClassName,
            nowUtcOffsetSeconds = nowUtcOffsetSeconds,
        )
    }
}
