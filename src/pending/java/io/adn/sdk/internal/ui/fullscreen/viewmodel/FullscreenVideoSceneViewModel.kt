package io.adn.sdk.internal.ui.fullscreen.viewmodel

import androidx.compose.ui.text.caches.LruCache

import com.google.android.gms.internal.ads.zzbtp

import io.adn.sdk.internal.data.repository.player.AdVideoPlayerFactoryImpl
import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.domain.model.ad.SceneCloseMetrics
import io.adn.sdk.internal.domain.model.ui.RenderingState
import io.adn.sdk.internal.ui.common.model.ClickPosition
import io.adn.sdk.internal.ui.fullscreen.FullscreenAdActivity
import io.adn.sdk.publisher.AdnClickElement

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Every member forwards to sceneController, so scene state, lifecycle and callbacks all live there
 * and not in this class.
 */
internal class FullscreenVideoSceneViewModel(
    val videoScene: FullscreenAdScene.Video,
    val videoPlayerFactory: AdVideoPlayerFactoryImpl,
    val videoTracker: LruCache,
    val sceneController: FullscreenSceneController,
    val sceneUiState: MutableStateFlow<*>
) : FullscreenSceneViewModel {

    /**
     * Collectors get a read-only view, so they cannot push values into sceneUiState; only holders
     * of the mutable flow emit.
     */
    val uiState = sceneUiState.asStateFlow()

    override fun destroy() {
        sceneController.destroy()
    }

    override fun getCloseCountdown(): zzbtp = sceneController.closeCountdown

    override fun getScene(): FullscreenAdScene = sceneController.scene

    override fun getSceneCloseMetrics(): SceneCloseMetrics = sceneController.sceneCloseMetrics

    override fun hideAdControls() {
        sceneController.hideAdControls()
    }

    override fun hideBubbleOverlay() {
        sceneController.hideBubbleOverlay()
    }

    override suspend fun loadScene(activity: FullscreenAdActivity) = sceneController.loadScene(activity)

    override fun onAppBackground() {
        sceneController.onAppBackground()
    }

    override fun onAppForeground() {
        sceneController.onAppForeground()
    }

    override fun onClickThrough(position: ClickPosition?, element: AdnClickElement, flag: Boolean) {
        sceneController.onClickThrough(position, element, flag)
    }

    override fun onClose(flag: Boolean) {
        sceneController.onClose(flag)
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

    /**
     * Read from the controller on every call, never cached, so it always reflects its current
     * state.
     */
    override fun renderingState(): RenderingState = sceneController.renderingState

    override fun setListener(listener: FullscreenAdViewModel) {
        // The listener is stored on the controller; each call replaces the one set before.
        sceneController.sceneListener = listener
    }

}
