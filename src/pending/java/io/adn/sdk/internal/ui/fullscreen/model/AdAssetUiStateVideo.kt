/*
 * UI state for a video scene, with its config, redirection and mute flags, where to load the video
 * from, and the playback position and progress to resume from.
 */
package io.adn.sdk.internal.ui.fullscreen.model

import io.adn.sdk.internal.domain.model.ad.FullscreenAdSceneConfig
import io.adn.sdk.internal.domain.model.ad.PlaybackProgress

/**
 * filePath and videoUrl are both nullable, so either source may be absent.
 */
internal data class AdAssetUiStateVideo(
    override val config: FullscreenAdSceneConfig.Video,
    val isRedirectionEnabled: Boolean,
    val isMuted: Boolean,
    val filePath: String?,
    val videoUrl: String?,
    val autoPlay: Boolean,
    val playbackPosition: Long,
    val playbackProgress: PlaybackProgress?,
) : AdAssetUiState {
    /**
     * Uses the "Video" label instead of the class name; nested values print through their own
     * toString.
     */
    override fun toString(): String =
        "Video(config=$config, isRedirectionEnabled=$isRedirectionEnabled, isMuted=$isMuted" +
            ", filePath=$filePath, videoUrl=$videoUrl, autoPlay=$autoPlay, playbackPosition=" +
            "$playbackPosition, playbackProgress=$playbackProgress)"
}
