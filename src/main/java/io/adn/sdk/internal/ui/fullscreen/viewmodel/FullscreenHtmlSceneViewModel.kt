/*
 * Runs one HTML fullscreen ad scene, passing most lifecycle, click and close calls straight to
 * sceneController. loadScene asks prepareAssetsUseCase for the scene's asset, and loadAsset loads
 * it into that asset's controller from a file, from inline content, or not at all when it is
 * preloaded. On success, onLoadSceneSuccess writes the controller into the shared UI state and
 * clears the loading flag, and only then are the ad views made visible. Any failure goes to
 * sceneController.onError and also clears loading. assetController keeps the loaded controller so
 * that destroy can release it.
 */
package io.adn.sdk.internal.ui.fullscreen.viewmodel

import android.app.Activity
import android.view.View

import com.google.android.gms.internal.ads.zzbtp

import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.domain.model.ad.PlayableAnalyticsEvent
import io.adn.sdk.internal.domain.model.ad.SceneAsset
import io.adn.sdk.internal.domain.model.ad.SceneCloseMetrics
import io.adn.sdk.internal.domain.model.ui.RenderingState
import io.adn.sdk.internal.ui.common.model.ClickPosition
import io.adn.sdk.internal.ui.common.mraid.MraidControllerImpl
import io.adn.sdk.internal.ui.fullscreen.FullscreenAdActivity
import io.adn.sdk.internal.ui.fullscreen.model.AdAssetUiState
import io.adn.sdk.internal.ui.fullscreen.model.FullscreenAdSceneUiState
import io.adn.sdk.publisher.AdnClickElement
import io.bidmachine.b
import io.ktor.http.toAdException

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class FullscreenHtmlSceneViewModel(
    private val htmlScene: FullscreenAdScene.Html,
    private val prepareAssetsUseCase: b.b.a,
    val sceneController: FullscreenSceneController,
    private val sceneUiState: MutableStateFlow<FullscreenAdSceneUiState>,
) : FullscreenSceneViewModel {

    /**
     * A read-only view of the same flow this class writes through sceneUiState, so collectors see
     * every controller and loading change.
     */
    val uiState: StateFlow<FullscreenAdSceneUiState> =
        sceneUiState.asStateFlow()

    /**
     * Null until loadAsset runs and again after destroy; destroy uses it to release the controller
     * it loaded.
     */
    private var assetController: MraidControllerImpl? = null

    /**
     * Releases the asset's controller before the scene controller, and clears the field so a
     * second call does nothing to that controller.
     */
    override fun destroy() {
        assetController?.destroy()
        assetController = null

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

    /** A playable's own event (its tracking script's), received at [timestampMs], counted in the scene's close metrics. */
    fun onJsEvent(event: PlayableAnalyticsEvent, timestampMs: Long) {
        sceneController.trackPlayableAnalyticsEvent(event, timestampMs)
    }

    override fun onClose(isAutoClosed: Boolean) {
        sceneController.onClose(isAutoClosed)
    }

    /**
     * The caller must pass an HTML asset while the current UI asset is AdAssetUiState.Html, or one
     * of the casts throws ClassCastException.
     */
    suspend fun onLoadSceneSuccess(asset: SceneAsset) {
        sceneController.onLoadSceneSuccess(asset)

        asset as SceneAsset.Html

        // Only the asset's controller is swapped in; every other field of the current state is
        // copied unchanged.
        sceneUiState.update { state ->
            state.copy(
                asset = (state.asset as AdAssetUiState.Html).copy(
                    controller = asset.controller
                )
            )
        }

        // Clearing loading suspends for 600 ms when the loading card is enabled, so this method
        // returns only after that delay.
        updateLoadingState(loading = false)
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

    override fun setListener(listener: FullscreenAdViewModel) {
        sceneController.sceneListener = listener
    }

    /**
     * A successful asset that is not HTML is not passed on to loadAsset.
     */
    override suspend fun loadScene(activity: FullscreenAdActivity) {
        updateLoadingState(loading = true)

        prepareAssetsUseCase.loadSceneAsset(activity, htmlScene).fold(
            onSuccess = { sceneAsset ->
                if (sceneAsset is SceneAsset.Html) {
                    loadAsset(activity, sceneAsset)
                }
            },
            onFailure = { exception ->
                sceneController.onError(exception.toAdException())
                updateLoadingState(loading = false)
            }
        )
    }

    suspend fun loadAsset(
        activity: Activity,
        sceneAsset: SceneAsset.Html
    ) {
        val controller = sceneAsset.controller

        // Stored before loading starts, so destroy can still release the controller if the load
        // then fails.
        assetController = controller

        val result = when {
            // A preloaded asset needs no further load and counts as an immediate success.
            sceneAsset.isPreloaded -> {
                Result.success(Unit)
            }

            sceneAsset is SceneAsset.Html.FileBased -> {
                controller.loadFile(activity, sceneAsset.resource.filePath)
            }

            sceneAsset is SceneAsset.Html.ContentBased -> {
                controller.loadContent(activity, sceneAsset.content)
            }

            else -> {
                // Any other HTML asset kind reaches this branch and throws instead of loading.
                throw NoWhenBranchMatchedException()
            }
        }

        // On success, onLoadSceneSuccess runs first, including its 600 ms loading-card delay, so
        // the views below become visible only after the card is hidden.
        result.fold(
            onSuccess = {
                onLoadSceneSuccess(sceneAsset)

                controller.loadResult?.takeIf { it.isSuccess }?.also {
                    // Both views are shown only when the controller reports a successful load
                    // result; with a null or failed result they stay as they were.
                    controller.adContainer?.visibility = View.VISIBLE
                    controller.mraidWebView?.visibility = View.VISIBLE
                }
            },
            onFailure = { exception ->
                sceneController.onError(exception.toAdException())
                updateLoadingState(loading = false)
            }
        )
    }

    /**
     * Does nothing when the scene's loading card is disabled. Showing is immediate, while hiding
     * waits 600 ms first; for example, true at load start shows the card at once, and false after
     * a load keeps it up another 600 ms.
     */
    suspend fun updateLoadingState(loading: Boolean) {
        if (!htmlScene.config.loadingCardEnabled) return

        if (!loading) {
            // Keep the loading card shown briefly before hiding it
            delay(600L)
        }

        sceneUiState.update { state ->
            state.copy(isLoading = loading)
        }
    }
}
