/*
 * Runs the first preload step for a video and then drops that video's url from ongoingLoads.
 */
package io.adn.sdk.internal.data.repository.player

import android.net.Uri

import com.google.android.exoplayer2.upstream.cache.CacheDataSource

import io.adn.sdk.internal.domain.model.VideoMetadata

internal suspend fun StreamingVideoLoader.preloadVideoLoad(
    uri: Uri,
    factory: CacheDataSource.Factory,
    videoMetadata: VideoMetadata,
    url: String
): Result<Uri?> {
    // The removal runs once preloadInitial returns, on success or failure, and is keyed by url
    // rather than uri.
    return preloadInitial(uri, factory, videoMetadata)
        .also { ongoingLoads.remove(url) }
}
