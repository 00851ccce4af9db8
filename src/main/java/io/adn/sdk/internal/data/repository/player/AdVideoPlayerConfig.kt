/*
 * Immutable bundle of what one AdExoPlayerImpl needs: the media source, start position, initial
 * mute and playback flags, looping, scale mode and surface choice, plus callbacks for first frame,
 * state changes and errors.
 */
package io.adn.sdk.internal.data.repository.player

import io.adn.sdk.internal.domain.model.ad.PlayerSource
import io.adn.sdk.internal.domain.model.ui.VideoState
import io.adn.sdk.publisher.AdnMediaScaleMode

internal data class AdVideoPlayerConfig(
    val source: PlayerSource,
    val initialPlaybackPosition: Long,
    val initialMuteState: Boolean,
    val initialPlaybackState: Boolean,
    val loopPlayback: Boolean,
    val scaleMode: AdnMediaScaleMode,
    val useTextureSurface: Boolean,
    val onFirstFrameRendered: () -> Unit,
    val onPlayerStateChanged: (VideoState) -> Unit,
    val onError: (String) -> Unit,
)
