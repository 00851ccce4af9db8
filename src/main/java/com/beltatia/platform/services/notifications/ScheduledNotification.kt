/*
 * Keeps only a notification's fire time, channel, campaign id and custom id, which can be taken
 * straight from a LocalNotification.
 */
package com.beltatia.platform.services.notifications

import com.beltatia.platform.api.notifications.LocalNotification

data class ScheduledNotification(
    val fireDate: NotificationFireTime,
    val channelId: String?,
    val campaignId: String?,
    val customId: String?
) {

    /**
     * Maps the notification's fireTime to fireDate and copies the other three fields unchanged.
     */
    constructor(notification: LocalNotification) : this(
        fireDate = notification.fireTime,
        channelId = notification.channelId,
        campaignId = notification.campaignId,
        customId = notification.customId
    )
}
