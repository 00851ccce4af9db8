package com.beltatia.platform.api.networking

import com.beltatia.platform.api.PlatformBindingApi

/**
 * Optional per-request settings.
 *
 * | Property | Default | Description |
 * | --- | --- | --- |
 * | [requestTimeoutMillis] | 30000 (30 seconds) | The timeout in milliseconds for the request. |
 * | [exponentialBackoffRetryIntervalMillis] | 1000 (1 second) | The initial delay in milliseconds between retry attempts. |
 * | [maxRetryIntervalMillis] | 0 ([NO_MAX_RETRY_INTERVAL], no cap) | The maximum delay in milliseconds for any single retry attempt. |
 * | [exponentialBackoffMaxAttempts] | 5 | The maximum number of attempts. |
 * | [normalizeDefaultPort] | `false` | Whether default ports are normalized in the request URL. |
 * | [enablePlatformHeaders] | `false` | Whether the SDK adds its own platform headers to the request. |
 */
@ConsistentCopyVisibility
data class NetworkingRequestOptions @JvmOverloads constructor(
    val requestTimeoutMillis: Long = DEFAULT_REQUEST_TIMEOUT_MILLIS,
    val exponentialBackoffRetryIntervalMillis: Long = DEFAULT_RETRY_INTERVAL_MILLIS,
    val exponentialBackoffMaxAttempts: Int = DEFAULT_MAX_ATTEMPTS,
    val normalizeDefaultPort: Boolean = false,
    val enablePlatformHeaders: Boolean = false,
) {

    /**
     * Declared in the body rather than the constructor, so data-class equals, hashCode, toString
     * and copy ignore it, and a copy resets it to no cap.
     */
    @PlatformBindingApi
    var maxRetryIntervalMillis: Long = NO_MAX_RETRY_INTERVAL

    /**
     * Allows disabling the SDK platform header injection, meaning only the headers
     * supplied in the [NetworkingRequest] will be sent.
     */
    @PlatformBindingApi
    var overridePlatformHeaders: Boolean = false

    /**
     * These constants are the constructor defaults, so changing one changes every request built
     * without that argument.
     */
    companion object {
        @PlatformBindingApi
        const val DEFAULT_REQUEST_TIMEOUT_MILLIS = 30_000L

        @PlatformBindingApi
        const val DEFAULT_MAX_ATTEMPTS = 5

        @PlatformBindingApi
        const val DEFAULT_RETRY_INTERVAL_MILLIS = 1_000L

        /**
         * Zero means the retry delay is uncapped, so a cap of exactly zero milliseconds cannot be
         * expressed.
         */
        @PlatformBindingApi
        const val NO_MAX_RETRY_INTERVAL = 0L
    }
}
