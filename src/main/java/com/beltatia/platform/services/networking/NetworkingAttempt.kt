package com.beltatia.platform.services.networking

/**
 * One finished request attempt, as reported to a [NetworkingAttemptObserver]; [number] counts
 * from 1 and [backoffSeconds] is the wait before the retry when [willRetry] is true.
 */
data class NetworkingAttempt(
    val number: Int,
    val url: String,
    val method: String,
    val statusCode: Int,
    val isTimeout: Boolean,
    val durationMilliseconds: Double,
    val errorMessage: String?,
    val isError: Boolean,
    val willRetry: Boolean,
    val backoffSeconds: Int,
    val maxAttempts: Int,
    val warnings: List<String>,
    val logMessage: String,
)
