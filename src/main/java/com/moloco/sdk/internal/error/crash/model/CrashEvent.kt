package com.moloco.sdk.internal.error.crash.model

/** Crash report payload with its delivery metadata. */
internal class CrashEvent(
    val timestamp: Long,
    val eventId: String,
    val reportJson: String,
    val crashAppVersion: String,
    val reportingUrl: String,
    val retryCount: Int,
    val firstSeenMillis: Long,
    val lastSeenMillis: Long,
)
