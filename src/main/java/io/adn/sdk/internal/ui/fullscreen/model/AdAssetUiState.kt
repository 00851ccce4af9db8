package io.adn.sdk.internal.ui.fullscreen.model

import io.adn.sdk.internal.domain.model.ad.FullscreenAdSceneConfig
import io.adn.sdk.internal.domain.model.ad.PlaybackProgress
import io.adn.sdk.internal.ui.common.mraid.MraidControllerImpl

/**
 * Display state for the main asset layer of a scene.
 */
internal sealed interface AdAssetUiState {

    /** The domain-layer config backing this state. */
    val config: FullscreenAdSceneConfig

    /**
     * Each variant narrows config to its matching FullscreenAdSceneConfig subtype, so asset kind
     * and config cannot disagree. Controller may be absent.
     */
    data class Html(
        override val config: FullscreenAdSceneConfig.Html,
        val controller: MraidControllerImpl? = null,
    ) : AdAssetUiState

    data class Image(
        override val config: FullscreenAdSceneConfig.Image,
        val isRedirectionEnabled: Boolean,
        /** Local file path, or null. */
        val filePath: String? = null,
    ) : AdAssetUiState

    /**
     * Both filePath and videoUrl may be null; nothing here requires either. autoPlay and
     * playbackPosition have no defaults, so every copy-free construction must set them.
     */
    data class Video(
        override val config: FullscreenAdSceneConfig.Video,
        val isRedirectionEnabled: Boolean,
        val isMuted: Boolean,
        /** Local file path, or null. */
        val filePath: String? = null,
        /** Video URL, or null. */
        val videoUrl: String? = null,
        val autoPlay: Boolean,
        val playbackPosition: Long,
        val playbackProgress: PlaybackProgress? = null,
    ) : AdAssetUiState
}
