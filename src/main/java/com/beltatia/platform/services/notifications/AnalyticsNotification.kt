/*
 * Immutable value pairing optional channel, campaign and custom IDs with a fire time.
 */
package com.beltatia.platform.services.notifications

internal data class AnalyticsNotification(
    val channelId: String?,
    val campaignId: String?,
    val customId: String?,
    val fireTime: NotificationFireTime,
)
