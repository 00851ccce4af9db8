/*
 * Immutable record of one notification to post at fireTimeMillis, with its display content,
 * styling and intent payload.
 */
package com.beltatia.platform.services.notifications

/**
 * When delivered is omitted, the alarm starts as not yet delivered.
 */
data class ScheduledAlarm(
    val id: Int,
    val channelId: String?,
    val title: String,
    val text: String,
    val smallIcon: String,
    val largeIcon: String?,
    val color: Int,
    val style: Int,
    val bigPicture: String?,
    val bigSummaryText: String?,
    val fireTimeMillis: Long,
    val intentData: String,
    val delivered: Boolean = false
)
