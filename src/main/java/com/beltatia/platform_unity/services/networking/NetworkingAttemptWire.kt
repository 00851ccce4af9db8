/*
 * Converts a platform networking attempt into a flat data class for the engine bridge, with one
 * wire field per attempt value, each filled by the companion factory.
 */
package com.beltatia.platform_unity.services.networking

import com.beltatia.platform.services.networking.NetworkingAttempt

/** Wire shape of one request attempt. */
data class NetworkingAttemptWire(
    val number: Int,
    val url: String,
    val method: String,
    val statusCode: Int,
    val isTimeout: Boolean,
    val durationMilliseconds: Double,
    val errorMessage: String,
    val isError: Boolean,
    val willRetry: Boolean,
    val backoffSeconds: Int,
    val maxAttempts: Int,
    val warnings: List<String>,
    val logMessage: String
) {
    companion object {
        /**
         * Only errorMessage gets a default, so a null message arrives as an empty string. Every
         * other value is passed through exactly as read from the attempt, including the warnings
         * list.
         */
        fun from(attempt: NetworkingAttempt): NetworkingAttemptWire =
            NetworkingAttemptWire(
                number = attempt.number,
                url = attempt.url,
                method = attempt.method,
                statusCode = attempt.statusCode,
                isTimeout = attempt.isTimeout,
                durationMilliseconds = attempt.durationMilliseconds,
                errorMessage = attempt.errorMessage ?: "",
                isError = attempt.isError,
                willRetry = attempt.willRetry,
                backoffSeconds = attempt.backoffSeconds,
                maxAttempts = attempt.maxAttempts,
                warnings = attempt.warnings,
                logMessage = attempt.logMessage
            )
    }
}
