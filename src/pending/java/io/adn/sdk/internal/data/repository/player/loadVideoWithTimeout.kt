/*
 * Limits a video preload to PRELOAD_TIMEOUT and cancels the block if it runs past that limit.
 */
package io.adn.sdk.internal.data.repository.player

import android.net.Uri

import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.model.VideoMetadata

import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun StreamingVideoLoader.loadVideoWithTimeout(
    videoUrl: String,
    videoMetadata: VideoMetadata
): Result<Uri?> {
    // A timed-out preload is reported as an asset preload error
    return withTimeoutOrNull(PRELOAD_TIMEOUT) {
        // A Result is never null, so null here means only a timeout; a failure that arrives in
        // time passes through unchanged.
        loadVideoTimeoutBlock(videoUrl, videoMetadata)
    } ?: Result.failure(AdException(AdError.AssetPreloadError, null))
}
