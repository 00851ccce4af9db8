/*
 * Composable helpers for the fullscreen video scene. One returns an action that builds the video
 * player from the asset's UI state and routes its callbacks to the view model. The other returns a
 * mute-toggle action that rewrites the shared player-controls state and notifies its listeners in
 * a fixed order.
 */
package io.adn.sdk.internal.ui.fullscreen.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import io.adn.sdk.internal.domain.model.ad.PlayerSource
import io.adn.sdk.internal.ui.fullscreen.model.AdAssetUiStateVideo
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenVideoSceneViewModel
import io.adn.sdk.publisher.AdnMediaScaleMode

// Player controls types of the Moloco SDK, which ships them under obfuscated names.
private typealias PlayerControlsState = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a.a.c
private typealias MuteMode = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a.a.c.a

/**
 * The returned lambda creates a new player on every call, starting from the video's saved position
 * and mute flag, with Fit scaling and no repeat; only state changes go to the caller.
 */
@Suppress("LongParameterList")
@Composable
private fun createVideoPlayerAction(
    video: AdAssetUiStateVideo,
    model: FullscreenVideoSceneViewModel,
    source: PlayerSource,
    autoStart: Boolean,
    onPlayerStateChanged: (Any?) -> Unit,
) = {
    model.videoPlayerFactory.createVideoPlayer(
        source = source,
        position = video.playbackPosition,
        isMuted = video.isMuted,
        autoStart = autoStart,
        shouldMute = false,
        mediaScaleMode = AdnMediaScaleMode.Fit,
        repeat = false,
        onDisplayed = model::onDisplayed,
        onPlayerStateChanged = onPlayerStateChanged,
        onBufferingUpdate = model::onPlayerBufferingUpdate,
        onProgress = model::onPlayerProgress,
        onError = model::onError,
    )
}

@Composable
private fun muteToggleAction(
    onMuteToggled: (() -> Unit)?,
    isMuted: Boolean,
    onControlsChanged: (PlayerControlsState, MuteMode) -> Unit,
    onMuteChanged: (Boolean) -> Unit,
    playerControlsState: MutableState<PlayerControlsState>,
): () -> Unit {
    return {
        // isMuted is the value captured when the lambda was built, so with isMuted true, listeners
        // receive false.
        onMuteChanged(!isMuted)
        val muteMode: MuteMode = if (isMuted) MuteMode.MUTE else MuteMode.UNMUTE
        // Only the first component is replaced; b and c are copied from the current state so those
        // settings survive.
        playerControlsState.value = PlayerControlsState(
            muteMode,
            playerControlsState.value.b,
            playerControlsState.value.c,
        )
        onControlsChanged(
            playerControlsState.value,
            if (isMuted) MuteMode.UNMUTE else MuteMode.MUTE,
        )
        // Runs last, after the state and listeners are updated; a null callback is skipped.
        onMuteToggled?.invoke()
    }
}
