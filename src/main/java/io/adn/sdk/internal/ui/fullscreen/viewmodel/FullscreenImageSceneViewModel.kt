/*
 * Runs one image fullscreen ad scene by forwarding every lifecycle, click, close and load call to
 * sceneController. Unlike the HTML scene, it holds no controller of its own and never writes the
 * UI state; it only exposes the flow it was given as read-only.
 */
package io.adn.sdk.internal.ui.fullscreen.viewmodel

import com.google.android.gms.internal.ads.zzbtp

import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.domain.model.ad.SceneCloseMetrics
import io.adn.sdk.internal.domain.model.ui.RenderingState
import io.adn.sdk.internal.ui.common.model.ClickPosition
import io.adn.sdk.internal.ui.fullscreen.FullscreenAdActivity
import io.adn.sdk.internal.ui.fullscreen.model.FullscreenAdSceneUiState
import io.adn.sdk.publisher.AdnClickElement

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class FullscreenImageSceneViewModel(
    val sceneController: FullscreenSceneController,
    sceneUiState: MutableStateFlow<FullscreenAdSceneUiState>,
) : FullscreenSceneViewModel {

    /**
     * Callers get a read-only view only; any writes to the flow come from whoever holds the
     * mutable flow passed in.
     */
    val uiState: StateFlow<FullscreenAdSceneUiState> =
        sceneUiState.asStateFlow()

    /**
     * The scene controller is the only resource this class has to release.
     */
    override fun destroy() {
        sceneController.destroy()
    }

    override val closeCountdown: zzbtp get() = sceneController.closeCountdown

    override val scene: FullscreenAdScene get() = sceneController.scene

    override val sceneCloseMetrics: SceneCloseMetrics get() = sceneController.sceneCloseMetrics

    override fun hideAdControls() {
        sceneController.hideAdControls()
    }

    override fun hideBubbleOverlay() {
        sceneController.hideBubbleOverlay()
    }

    override fun onAppBackground() {
        sceneController.onAppBackground()
    }

    override fun onAppForeground() {
        sceneController.onAppForeground()
    }

    override fun onClickThrough(
        position: ClickPosition?,
        element: AdnClickElement,
        hasUserClicked: Boolean
    ) {
        sceneController.onClickThrough(
            position,
            element,
            hasUserClicked
        )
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

    override fun renderingState(): RenderingState =
        sceneController.renderingState

    /**
     * The listener is stored on the scene controller, which raises the scene's events to it.
     */
    override fun setListener(listener: FullscreenAdViewModel) {
        sceneController.sceneListener = listener
    }

    /**
     * The scene controller does the whole load here, so this class handles no loading flag, delay
     * or error of its own.
     */
    override suspend fun loadScene(activity: FullscreenAdActivity) {
        sceneController.loadScene(activity)
    }
}
