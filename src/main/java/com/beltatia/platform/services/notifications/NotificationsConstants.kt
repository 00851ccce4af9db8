/*
 * Holds the fixed names and settings that the notifications code shares: the
 * scheduled-notifications file name, the image-cache path segments and maximum age, preference
 * file names and keys, notification extra keys, data keys and notifier labels. Most values are
 * compile-time constants. The legacy per-channel and per-notification preference file names are
 * built at call time by adding an id to a fixed prefix. imageRequestOptions creates a new options
 * object on every call, so changing one caller's object does not affect the next caller's.
 */
package com.beltatia.platform.services.notifications

import com.beltatia.platform.api.networking.NetworkingRequestOptions

object NotificationsConstants {
    const val SCHEDULED_NOTIFICATIONS_FILE_NAME: String = "ScheduledNotifications.json"
    val IMAGE_CACHE_PATH_SEGMENTS: List<String> = listOf("WildlifePlatformSDK", "Notifications", "ImageCache")
    /**
     * This is 30 days in milliseconds: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000. That exceeds the
     * Int range, so the leading 30L makes the whole product use Long arithmetic.
     */
    const val IMAGE_CACHE_MAX_AGE_MILLIS: Long = 30L * 24 * 60 * 60 * 1000

    const val SERVICE_PREFERENCES_FILE: String = "com.beltatia.platform.notifications"
    /**
     * Derived names such as "com.beltatia.platform.notifications.schedule". Renaming the
     * base moves every file built from it.
     */
    const val SCHEDULE_STORE_PREFERENCES_FILE: String = "$SERVICE_PREFERENCES_FILE.schedule"
    const val SETTINGS_PREFERENCES_FILE: String = "$SERVICE_PREFERENCES_FILE.settings"
    /**
     * These three file names do not start with SERVICE_PREFERENCES_FILE, so renaming that base
     * leaves them unchanged.
     */
    const val DELIVERY_TIMES_PREFERENCES_FILE: String = "UNITY_NOTIFICATION_DELIVERY_TIMES"
    const val LEGACY_IDS_PREFERENCES_FILE: String = "UNITY_STORED_NOTIFICATION_IDS"
    const val LEGACY_CHANNELS_PREFERENCES_FILE: String = "UNITY_NOTIFICATIONS"
    const val LEGACY_IDS_KEY: String = "UNITY_NOTIFICATION_IDS"
    const val LEGACY_CHANNEL_IDS_KEY: String = "ChannelIDs"
    const val DELIVERY_TIME_KEY_PREFIX: String = "delivery_time_"
    const val DONT_ASK_AGAIN_KEY: String = "dont_ask_again.v1"
    const val KEY_ID: String = "id"
    const val KEY_CHANNEL_ID: String = "channelID"
    const val KEY_FIRE_TIME: String = "fireTime"
    const val KEY_REPEAT_INTERVAL: String = "repeatInterval"
    const val KEY_SMALL_ICON: String = "smallIcon"
    const val KEY_LARGE_ICON: String = "largeIcon"
    const val KEY_INTENT_DATA: String = "data"
    const val KEY_SHOW_IN_FOREGROUND: String = "com.unity.showInForeground"
    const val KEY_BIG_CONTENT_TITLE: String = "com.unity.BigContentTytle"
    const val KEY_BIG_CONTENT_DESCRIPTION: String = "com.unity.BigContentDescription"
    const val KEY_BIG_LARGE_ICON: String = "com.unity.BigLargeIcon"
    const val KEY_BIG_PICTURE: String = "com.unity.BigPicture"
    const val KEY_BIG_SHOW_WHEN_COLLAPSED: String = "com.unity.BigShowWhenCollapsed"
    const val KEY_BIG_SUMMARY_TEXT: String = "com.unity.BigSummaryText"
    const val KEY_NOTIFICATION_ID: String = "com.unity.NotificationID"
    const val KEY_DELIVERY_TIME: String = "com.unity.DeliveryTime"
    const val DATA_SOURCE: String = "source"
    const val DATA_CAMPAIGN_ID: String = "campaign_id"
    const val DATA_CUSTOM_ID: String = "custom_id"
    const val ANDROID_NOTIFIER: String = "gcm"
    const val NO_REPEAT_INTERVAL: Long = -1

    const val PUSH_API_HOST: String = "api.push.example"
    const val IOS_NOTIFIER: String = "apns"
    const val UNKNOWN_NOTIFIER: String = "unknown"

    /**
     * These four values are private and are read only by imageRequestOptions.
     */
    private const val IMAGE_REQUEST_TIMEOUT_MILLIS: Long = 30_000
    private const val IMAGE_RETRY_INTERVAL_MILLIS: Long = 1_000
    private const val IMAGE_MAX_ATTEMPTS: Int = 3
    private const val IMAGE_MAX_RETRY_INTERVAL_MILLIS: Long = 3_000

    /**
     * Sets a 30,000 ms timeout, a 1,000 ms backoff retry interval and at most 3 attempts through
     * the constructor. maxRetryIntervalMillis is not a constructor argument here, so it is set to
     * 3,000 ms afterwards in apply.
     */
    fun imageRequestOptions(): NetworkingRequestOptions = NetworkingRequestOptions(
        requestTimeoutMillis = IMAGE_REQUEST_TIMEOUT_MILLIS,
        exponentialBackoffRetryIntervalMillis = IMAGE_RETRY_INTERVAL_MILLIS,
        exponentialBackoffMaxAttempts = IMAGE_MAX_ATTEMPTS,
    ).apply {
        maxRetryIntervalMillis = IMAGE_MAX_RETRY_INTERVAL_MILLIS
    }

    /**
     * The channel id is appended unchanged, so channel "news" gives
     * "unity_notification_channel_news".
     */
    fun legacyChannelPreferencesFile(channelId: String): String {
        return "unity_notification_channel_$channelId"
    }

    /**
     * The id is appended unchanged, so id "42" gives "u_notification_data_42".
     */
    fun legacyNotificationDataPreferencesFile(id: String): String {
        return "u_notification_data_$id"
    }
}
