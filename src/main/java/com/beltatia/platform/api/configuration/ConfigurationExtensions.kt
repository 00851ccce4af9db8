/*
 * Suspending wrappers that turn the callback-based cleanDiskCache and fetchScopes calls on
 * Configuration into coroutine calls. Each one suspends the caller, passes the same arguments to
 * the callback overload, and resumes with the Outcome that the callback delivers.
 */
package com.beltatia.platform.api.configuration

import com.beltatia.platform.api.Outcome
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun Configuration.cleanDiskCache(): Outcome<Unit, ConfigurationCacheError> {
    return suspendCancellableCoroutine { continuation ->
        cleanDiskCache {
            // If the caller was cancelled first, this resume is ignored and the result is dropped.
            continuation.resume(it)
        }
    }
}

suspend fun Configuration.fetchScopes(
    scopes: List<String>,
    arguments: ConfigurationFetchArguments = ConfigurationFetchArguments()
): Outcome<ConfigurationScopes, ConfigurationFetchError> {
    return suspendCancellableCoroutine { continuation ->
        fetchScopes(scopes, arguments) {
            continuation.resume(it)
        }
    }
}

suspend fun Configuration.fetchScopes(
    scopes: List<String>,
    source: ConfigSource,
    arguments: ConfigurationFetchArguments = ConfigurationFetchArguments()
): Outcome<ConfigurationScopes, ConfigurationFetchError> {
    return suspendCancellableCoroutine { continuation ->
        fetchScopes(scopes, source, arguments) {
            continuation.resume(it)
        }
    }
}
