/*
 * Runs preloadInChunks for the given uri and cache factory as a best-effort background task, so
 * any throwable it raises stops here and never reaches the caller.
 */
package io.adn.sdk.internal.data.repository.player

import android.net.Uri

import com.google.android.exoplayer2.upstream.cache.CacheDataSource

internal suspend fun StreamingVideoLoader.preloadRemainingInBackground(
    uri: Uri,
    factory: CacheDataSource.Factory
) {
    try {
        preloadInChunks(
            uri,
            false,
            factory,
            500000L,
            null,
        )
    } catch (e: Throwable) {
        // Background preload failures are ignored
    }
}
