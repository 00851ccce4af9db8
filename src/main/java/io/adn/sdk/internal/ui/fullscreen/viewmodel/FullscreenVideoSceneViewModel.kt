/*
 * Adapts a video scene to the fullscreen scene view-model contract. Each override forwards to the
 * scene controller, which handles lifecycle, clicks, closing and rendering state. The class itself
 * takes the player's callbacks. Progress and mute changes are written into the shared scene UI
 * state flow, but only while its asset is a video asset, and are then passed to the video tracker.
 * A finished video closes the scene automatically when the scene config enables auto-close. The UI
 * observes uiState, a read-only view of that same flow.
 */
package io.adn.sdk.internal.ui.fullscreen.viewmodel

import androidx.compose.ui.text.caches.LruCache

import com.google.android.gms.internal.ads.zzbtp

import io.adn.sdk.internal.data.repository.player.AdVideoPlayerFactoryImpl
import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.domain.model.ad.PlaybackProgress
import io.adn.sdk.internal.domain.model.ad.SceneCloseMetrics
import io.adn.sdk.internal.domain.model.ui.RenderingState
import io.adn.sdk.internal.domain.model.ui.VideoState
import io.adn.sdk.internal.ui.common.model.ClickPosition
import io.adn.sdk.internal.ui.fullscreen.FullscreenAdActivity
import io.adn.sdk.internal.ui.fullscreen.model.AdAssetUiState
import io.adn.sdk.internal.ui.fullscreen.model.FullscreenAdSceneUiState
import io.adn.sdk.publisher.AdnClickElement

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class FullscreenVideoSceneViewModel(
    val videoScene: FullscreenAdScene.Video,
    val videoPlayerFactory: AdVideoPlayerFactoryImpl,
    val videoTracker: LruCache,
    val sceneController: FullscreenSceneController,
    val sceneUiState: MutableStateFlow<FullscreenAdSceneUiState>
) : FullscreenSceneViewModel {

    /**
     * Read-only view over the constructor's mutable flow, so every update made below is visible to
     * observers of uiState.
     */
    val uiState = sceneUiState.asStateFlow()

    override fun destroy() {
        sceneController.destroy()
    }

    /**
     * Countdown, scene and close metrics are read from the controller on every access rather than
     * cached here, so they always reflect its current values.
     */
    override val closeCountdown: zzbtp get() = sceneController.closeCountdown

    override val scene: FullscreenAdScene get() = sceneController.scene

    override val sceneCloseMetrics: SceneCloseMetrics get() = sceneController.sceneCloseMetrics

    override fun hideAdControls() {
        sceneController.hideAdControls()
    }

    override fun hideBubbleOverlay() {
        sceneController.hideBubbleOverlay()
    }

    /**
     * Suspends until the controller finishes loading the scene for the given activity and returns
     * the controller's result unchanged.
     */
    override suspend fun loadScene(activity: FullscreenAdActivity) = sceneController.loadScene(activity)

    override fun onAppBackground() {
        sceneController.onAppBackground()
    }

    override fun onAppForeground() {
        sceneController.onAppForeground()
    }

    override fun onClickThrough(position: ClickPosition?, element: AdnClickElement, hasUserClicked: Boolean) {
        sceneController.onClickThrough(position, element, hasUserClicked)
    }

    override fun onClose(isAutoClosed: Boolean) {
        sceneController.onClose(isAutoClosed)
    }

    override fun onPeerSceneClicked() {
        sceneController.onPeerSceneClicked()
    }

    override fun onPrivacyPolicyClicked() {
        sceneController.onPrivacyPolicyClicked()
    }

    override fun onSceneSkipped() {
        sceneController.onSceneSkipped()
    }

    override fun onShow() {
        sceneController.onShow()
    }

    override fun renderingState(): RenderingState = sceneController.renderingState

    /**
     * The listener is stored on the controller, not on this class, so the controller's callbacks
     * reach the fullscreen ad view-model directly.
     */
    override fun setListener(listener: FullscreenAdViewModel) {
        sceneController.sceneListener = listener
    }

    /** The player's first frame: the scene is displayed. */
    fun onDisplayed() {
        sceneController.onDisplayed()
    }

    fun onError(message: String) {
        sceneController.onError(message)
    }

    /**
     * The position reached is kept in the scene's state, so the player resumes from it; the video's tracker sends
     * the VAST progress trackers (start, quartiles, complete, offsets) that playback has passed.
     */
    fun onPlayerProgress(progress: PlaybackProgress) {
        // update may run its lambda more than once when another writer changes the state at the
        // same moment. The lambda therefore only builds a copy, and tracking happens after it.
        // When the asset is not a video asset, the state is returned unchanged.
        sceneUiState.update { state ->
            (state.asset as? AdAssetUiState.Video)?.let {
                state.copy(asset = it.copy(playbackPosition = progress.currentPosition, playbackProgress = progress))
            } ?: state
        }
        // Runs whatever the update did, so progress is tracked even when the state held no video
        // asset.
        videoTracker.trackProgress(progress)
    }

    /** The player's mute toggle: the scene's mute state follows (and the player with it), the video's mute or unmute trackers are sent. */
    fun onMuteChanged(isMuted: Boolean) {
        // Same guarded copy as for progress: a state without a video asset is returned unchanged.
        sceneUiState.update { state ->
            (state.asset as? AdAssetUiState.Video)?.let { state.copy(asset = it.copy(isMuted = isMuted)) } ?: state
        }
        videoTracker.trackMuteState(isMuted)
    }

    /** At the video's end a scene set to close itself closes (as closed automatically). */
    fun onPlayerStateChanged(state: VideoState) {
        // Other states, or Finished with auto-close disabled, leave the scene open. The close goes
        // through this class's own onClose with isAutoClosed set to true.
        if (state is VideoState.Finished && videoScene.config.autoCloseEnabled) {
            onClose(true)
        }
    }
}
