package com.beltatia.platform_unity.services.networking

import com.beltatia.platform.api.networking.NetworkingRequestOptions

import java.util.concurrent.TimeUnit

/**
 * Request options in their Unity bridge representation. Duration fields travel as whole SECONDS
 * and are converted to the core `NetworkingRequestOptions`'s milliseconds here.
 *
 * Defaults: 30 s timeout, 1 s backoff, 5 attempts, no max interval.
 */
data class NetworkingOptionsWire(
    val requestTimeoutInSeconds: Int = millisecondsToSeconds(30_000L),
    val exponentialBackoffRetryIntervalInSeconds: Int = millisecondsToSeconds(1_000L),
    val exponentialBackoffMaxAttempts: Int = 5,
    val maxRetryIntervalInSeconds: Int = millisecondsToSeconds(0L),
    val normalizeDefaultPort: Boolean = false,
    val enablePlatformHeaders: Boolean = false,
    val overridePlatformHeaders: Boolean = false,
) {

    /**
     * Core request options.
     */
    fun toOptions() = NetworkingRequestOptions(
        TimeUnit.SECONDS.toMillis(requestTimeoutInSeconds.toLong()),
        TimeUnit.SECONDS.toMillis(exponentialBackoffRetryIntervalInSeconds.toLong()),
        exponentialBackoffMaxAttempts,
        normalizeDefaultPort,
        enablePlatformHeaders,
    ).also {
        // Assigned on the built object rather than passed to the constructor call. Seconds become
        // milliseconds here too, e.g. 2 → 2000, and the default 0 stays 0. Whole seconds cannot
        // carry sub-second intervals.
        it.maxRetryIntervalMillis = TimeUnit.SECONDS.toMillis(maxRetryIntervalInSeconds.toLong())
        // Copied unchanged, also applied after construction.
        it.overridePlatformHeaders = overridePlatformHeaders
    }
}
