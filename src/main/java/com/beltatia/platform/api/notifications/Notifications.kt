package com.beltatia.platform.api.notifications

import com.beltatia.platform.api.Event
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.services.notifications.NotificationsInitConfig

/**
 * Public Notifications API covering authorization, scheduling, cancellation and interactions.
 */
public interface Notifications {
    /**
     * Emits received notifications.
     */
    public val notificationReceivedEvent: Event<ReceivedNotification>

    /**
     * Emits when the notification authorization status changes.
     */
    public val authorizationChangedEvent: Event<NotificationAuthorizationStatus>

    /**
     * Returns the current notification authorization status.
     */
    public val authorizationStatus: NotificationAuthorizationStatus

    /**
     * Requests user/system permission to allow the app to display notifications.
     */
    public fun requestAuthorization()

    /**
     * Schedules a local notification delivery.
     */
    public fun scheduleLocalNotification(notification: LocalNotification): Outcome<ScheduleOutcome, NotificationsScheduleFailure>

    /**
     * Schedules multiple local notifications.
     */
    public fun scheduleLocalNotifications(notifications: List<LocalNotification>): Outcome<List<ScheduleOutcome>, NotificationsScheduleFailure>

    /**
     * Cancels a set of scheduled local notifications matching [ids].
     */
    public fun cancelScheduledNotifications(ids: List<String>): Outcome<Unit, NotificationsCancelFailure>

    /**
     * Cancels a single scheduled local notification by its [id].
     */
    public fun cancelScheduledNotification(id: String): Outcome<Unit, NotificationsCancelFailure>

    /**
     * Cancels all scheduled local notifications.
     */
    public fun cancelAllScheduledNotifications()

    /**
     * Returns the most recently interacted notification, if any.
     */
    public fun lastInteractedNotification(): ReceivedNotification?

    /**
     * Dismisses all notifications posted by the app from the system status bar.
     */
    public fun clearNotificationsFromStatusBar()

    /**
     * Clears the local image cache.
     */
    public fun clearCachedImages()

    /**
     * Preloads a single remote image into the local cache.
     */
    @PlatformBindingApi
    public fun preloadRemoteImageUrl(url: String?, completion: (Outcome<String, NotificationsPreloadFailure>) -> Unit)

    /**
     * Preloads a batch of remote images into the local cache.
     */
    public fun preloadRemoteImageUrls(
        urls: List<String>,
        completion: (index: Int, Outcome<String, NotificationsPreloadFailure>) -> Unit,
    )

    /**
     * Opens the application's notification settings screen.
     */
    public fun openSettings()

    /**
     * Initializes the notification runtime with [config].
     */
    @PlatformBindingApi
    public fun initialize(config: NotificationsInitConfig): Outcome<*, *>
}
