package com.moloco.sdk.internal.error.crash.data.local

/**
 * One stored crash report as the sender reads it: [timestamp] is its row id, [firstSeenMillis] the time
 * before which it is not sent, [lastSeenMillis] the crash time its TTL counts from.
 */
internal data class CrashReportRecord(
    val timestamp: Long,
    val eventId: String,
    val reportJson: String,
    val crashAppVersion: String,
    val reportingUrl: String,
    val lastSeenMillis: Long,
    val retryCount: Int,
    val firstSeenMillis: Long,
    val persistedAtMillis: Long,
)
