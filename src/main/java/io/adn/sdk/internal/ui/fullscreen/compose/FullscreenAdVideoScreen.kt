/*
 * Composable helpers for the fullscreen video scene. One returns an action that builds the video
 * player from the asset's UI state and routes its callbacks to the view model. The other returns a
 * mute-toggle action that rewrites the shared player-controls state and notifies its listeners in
 * a fixed order. The screen shows the player's view under the scene's controls and its mute button.
 */
package io.adn.sdk.internal.ui.fullscreen.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import io.adn.sdk.internal.domain.model.ad.PlayerSource
import io.adn.sdk.internal.domain.model.ui.VideoState
import io.adn.sdk.internal.ui.common.design.compose.MuteButton
import io.adn.sdk.internal.ui.fullscreen.model.AdAssetUiState
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenVideoSceneViewModel
import io.adn.sdk.publisher.AdnMediaScaleMode

// Player controls types of the Moloco SDK, which ships them under obfuscated names.
private typealias PlayerControlsState = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a.a.c
private typealias MuteMode = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a.a.c.a
private typealias ControlPosition = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a.a.f
private typealias ControlSize = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a.a.g

/**
 * The returned lambda creates a new player on every call, starting from the video's saved position
 * and mute flag, with Fit scaling and no repeat; only state changes go to the caller.
 */
@Suppress("LongParameterList")
@Composable
private fun createVideoPlayerAction(
    video: AdAssetUiState.Video,
    model: FullscreenVideoSceneViewModel,
    source: PlayerSource,
    autoStart: Boolean,
    onPlayerStateChanged: (VideoState) -> Unit,
) = {
    model.videoPlayerFactory.createVideoPlayer(
        source = source,
        initialPlaybackPosition = video.playbackPosition,
        initialMuteState = video.isMuted,
        initialPlaybackState = autoStart,
        loopPlayback = false,
        scaleMode = AdnMediaScaleMode.Fit,
        useTextureSurface = false,
        onFirstFrameRendered = model::onDisplayed,
        onPlayerStateChanged = onPlayerStateChanged,
        onBuffering = {},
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

/**
 * A video scene: the player's view (from the local file, else streamed from the URL) under the scene's
 * controls. The player plays from the saved position unless the asset asks not to, and is released when the
 * scene leaves the screen. Its mute button toggles the scene's mute state, which the player follows.
 */
@Composable
internal fun FullscreenAdVideoScreen(
    model: FullscreenVideoSceneViewModel,
    modifier: Modifier = Modifier,
) {
    val state by model.uiState.collectAsState()
    val asset = state.asset as AdAssetUiState.Video
    val source = asset.filePath?.let { PlayerSource.Local(it) } ?: asset.videoUrl?.let { PlayerSource.Streaming(it) }

    Box(modifier = Modifier.fillMaxSize()) {
        if (source != null) {
            val createPlayer = createVideoPlayerAction(asset, model, source, asset.autoPlay, model::onPlayerStateChanged)
            val player = remember(source) { createPlayer() }
            DisposableEffect(player) { onDispose { player.release() } }
            LaunchedEffect(player, asset.isMuted) { player.setMute(asset.isMuted) }
            AndroidView(factory = { player.playerView }, modifier = Modifier.fillMaxSize())
        }
        FullscreenAdSceneControls(model, state)
        if (state.areControlsVisible && asset.config.muteConfig.enabled) {
            // The button as it shows: MUTE while the sound plays. No tracker of this SDK takes the rendered buttons.
            val controls = remember {
                mutableStateOf(PlayerControlsState(if (asset.isMuted) MuteMode.UNMUTE else MuteMode.MUTE, ControlPosition(0f, 0f), ControlSize(0f, 0f)))
            }
            MuteButton(asset.config.muteConfig, asset.isMuted, muteToggleAction(null, asset.isMuted, { _, _ -> }, model::onMuteChanged, controls))
        }
    }
}
