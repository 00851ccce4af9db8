package com.beltatia.platform.services.notifications

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.notifications.LocalNotification
import com.beltatia.platform.api.notifications.NotificationAuthorizationStatus
import com.beltatia.platform.api.notifications.NotificationChannelConfig
import com.beltatia.platform.api.notifications.NotificationsCancelIdFailure
import com.beltatia.platform.api.notifications.NotificationsFailure
import com.beltatia.platform.api.notifications.NotificationsScheduleFailure
import com.beltatia.platform.api.notifications.ReceivedNotification

/**
 * The OS-bound surface of the notifications service.
 */
internal interface NotificationsPlatform {
    /** Configures the platform layer at initialization. */
    fun configure(config: NotificationsInitConfig)

    /** The app's notification authorization status. */
    val authorizationStatus: NotificationAuthorizationStatus

    /**
     * Requests notification authorization from the OS; [completion] receives the result.
     */
    fun requestAuthorization(completion: (granted: Boolean?, errorMessage: String?) -> Unit)

    /**
     * Requests notification authorization and reports the answer; by default delegates to
     * [requestAuthorization].
     */
    fun requestAuthorizationAnswer(completion: (granted: Boolean?, errorMessage: String?) -> Unit)
        = requestAuthorization(completion)

    /** Removes and returns the recorded fire time of [id], or null. */
    fun popDeliveryTime(id: String): NotificationFireTime?

    /** Schedules one notification with the platform. */
    fun schedule(notification: LocalNotification): Outcome<String, NotificationsScheduleFailure>

    /** Cancels the pending schedule of [id]. */
    fun cancelPending(id: String): Outcome<Unit, NotificationsCancelIdFailure>

    /** Cancels every pending schedule. */
    fun cancelAllPending()

    /** Removes every delivered notification from the status bar. */
    fun clearStatusBar()

    /** Opens the app's system notification settings screen. */
    fun openSettings()

    /** Reconciles the declared channels with the OS, returning snapshots of the channels. */
    fun reconcileChannels(
        channels: List<NotificationChannelConfig>,
    ): Outcome<List<NotificationChannelSnapshot>, NotificationsFailure>

    /** The current delivery status of [id]. */
    fun status(id: String): NotificationDeliveryStatus

    /** The most recent notification the player interacted with, or null. */
    fun lastInteracted(): ReceivedNotification?

    /** The subscribed received-notification listener; null unsubscribes. */
    fun setReceivedListener(listener: ((ReceivedNotification) -> Unit)?)

    /**
     * Cancels the pending schedules that belong to other interop stacks and returns them.
     */
    fun cancelOtherStackSchedules(): Set<String>
}
