package io.adn.sdk.internal.data.repository

import io.adn.sdk.internal.data.repository.player.StreamingVideoLoader
import io.adn.sdk.internal.domain.model.VideoMetadata
import io.adn.sdk.internal.domain.model.VideoPreloadStrategy
import io.adn.sdk.internal.domain.model.ad.FileContentType
import io.adn.sdk.internal.domain.model.ad.FileResource

/**
 * An ad's video by its preload strategy (written from its callers): a progressive one downloaded whole into
 * the asset cache, a streaming one played from its URL once its first chunk is cached.
 */
internal class AdVideoLoader(
    private val fileLoader: AdFileLoaderImpl,
    private val streamingVideoLoader: StreamingVideoLoader,
) {
    suspend fun load(url: String, preloadStrategy: VideoPreloadStrategy, metadata: VideoMetadata?): Result<FileResource> =
        when (preloadStrategy) {
            VideoPreloadStrategy.Progressive -> fileLoader.loadAdFile(url, FileContentType.Video)
            VideoPreloadStrategy.Streaming -> streamingVideoLoader.loadVideo(url, metadata)
        }
}
