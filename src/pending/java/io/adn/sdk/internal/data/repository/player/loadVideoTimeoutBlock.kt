/*
 * Hands the call straight to preloadVideo, giving the timeout wrapper its own suspend block to
 * run.
 */
package io.adn.sdk.internal.data.repository.player

import android.net.Uri

import io.adn.sdk.internal.domain.model.VideoMetadata

internal suspend fun StreamingVideoLoader.loadVideoTimeoutBlock(
    videoUrl: String,
    videoMetadata: VideoMetadata
): Result<Uri?> {
    return preloadVideo(videoUrl, videoMetadata)
}
