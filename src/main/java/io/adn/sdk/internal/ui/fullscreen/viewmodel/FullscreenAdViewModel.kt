/*
 * Drives a fullscreen ad through its scenes: show stores this view model and an activity config on
 * FullscreenAdActivity and then launches it, onActivityCreated starts loading every scene, and
 * onSceneClose reports close metrics and then moves to the next scene or dismisses the ad. Which
 * scene is on screen is published through uiState. Navigation events such as Dismiss go out
 * through adEvent. All coroutines run in one Main-dispatcher scope that destroy cancels, so calls
 * made after destroy launch no work.
 */
package io.adn.sdk.internal.ui.fullscreen.viewmodel

import android.app.Activity
import android.content.pm.ActivityInfo
import io.adn.sdk.internal.domain.model.analytics.deliveryAnalyticsMode
import com.google.zxing.oned.UPCAWriter
import com.moloco.sdk.acm.services.g
import io.adn.sdk.internal.common.model.Destroyable
import io.adn.sdk.internal.domain.diagnostic.DiagnosticReporter
import io.adn.sdk.internal.domain.model.ad.DisplayMode
import io.adn.sdk.internal.domain.model.ad.AdOrientation
import io.adn.sdk.internal.domain.model.ad.DismissOrigin
import io.adn.sdk.internal.domain.model.ad.FullscreenAdEntity
import io.adn.sdk.internal.domain.model.ad.FullscreenAdEvent
import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventType
import io.adn.sdk.internal.domain.model.ui.RenderingState
import io.adn.sdk.internal.ui.fullscreen.FullscreenAdActivity
import io.adn.sdk.internal.ui.fullscreen.model.FullscreenActivityConfig
import io.adn.sdk.internal.ui.fullscreen.model.FullscreenAdLifecycleEvent
import io.adn.sdk.internal.ui.fullscreen.model.FullscreenAdUiState
import io.adn.sdk.internal.ui.fullscreen.model.OverlayMode
import io.adn.sdk.internal.ui.utils.UIConstants
import io.bidmachine.b
import io.bidmachine.k
import io.bidmachine.m
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class FullscreenAdViewModel(
    val ad: FullscreenAdEntity,
    val sceneViewModels: List<FullscreenSceneViewModel>,
    val linkNavigator: k.b,
    private val diagnosticReporter: DiagnosticReporter,
    val adTracker: UPCAWriter
) : Destroyable {
    val scope = CoroutineScope(Dispatchers.Main)

    /**
     * The delivery_mode tag comes from the first Video scene only; if the ad has no Video scene,
     * the tag is stored as null.
     */
    val diagnosticAdShow: DiagnosticEventBuilder.AdRequest = DiagnosticEventBuilder.AdRequest(
        DiagnosticEventType.AdShow
    ).apply {
        // Set the delivery mode for AdShow diagnostic event
        tags["delivery_mode"] = ad.scenes
            .firstOrNull { it is FullscreenAdScene.Video }
            ?.let { deliveryAnalyticsMode(it) }
    }

    val failedScenes: HashMap<Int, Any?> = hashMapOf()

    val lifecycleExecutor = b.b.a(18)

    // region - Shared Flow Events (Navigation) --------------------------------
    internal val _adEvent = MutableSharedFlow<FullscreenAdEvent>()
    val adEvent: SharedFlow<FullscreenAdEvent> = _adEvent
    // endregion - Shared Flow Events (Navigation) -----------------------------

    // region - State Flow Events (UI) -----------------------------------------
    private val _uiState =
        MutableStateFlow(FullscreenAdUiState(0, UIConstants.SCREEN_BACKGROUND_COLOR, null, null))
    val uiState: StateFlow<FullscreenAdUiState> = _uiState.asStateFlow()
    // endregion - State Flow Events (UI) --------------------------------------

    override fun destroy() {
        // Scenes are destroyed before the scope is cancelled; cancelling also stops any pending
        // loadScene or event emission launched here.
        sceneViewModels.forEach { it.destroy() }
        scope.cancel()
    }

    fun show(activity: Activity) {
        scope.launch {
            // Default to the activity's current orientation before activity creation
            val currentOrientation = when (ad.config.orientation) {
                null -> activity.requestedOrientation
                AdOrientation.Landscape -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                AdOrientation.Portrait -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

            // Create the fullscreen activity config
            val fullscreenAdConfig = FullscreenActivityConfig(
                orientation = currentOrientation,
                keepScreenOn = ad.config.keepScreenOn,
                adRestoreEnabled = ad.config.adRestoreEnabled
            )
            // Register the ad controller for the fullscreen activity
            FullscreenAdActivity.adController = this@FullscreenAdViewModel
            FullscreenAdActivity.adConfig = fullscreenAdConfig

            // Start the fullscreen activity
            withContext(Dispatchers.Main) { FullscreenAdActivity.launch(activity) }
        }
    }

    fun onActivityCreated(activity: FullscreenAdActivity) {
        // Each scene loads in its own coroutine, so a slow or suspended scene does not hold back
        // the others.
        sceneViewModels.forEach { controller ->
            scope.launch { controller.loadScene(activity) }
        }
    }

    /**
     * Scenes are looked up by position, so scene.index must match the scene's place in
     * sceneViewModels. For example, with three scenes, closing index 0 moves to index 1, and
     * closing index 2 finds no next scene and dismisses the ad.
     */
    fun onSceneClose(scene: FullscreenAdScene) {
        // Track the scene close before moving to the next scene
        sceneViewModels.getOrNull(scene.index)?.let { sceneVm ->
            sceneVm.sceneCloseMetrics?.let { metrics ->
                if (ad.sceneCloseTrackers.isNotEmpty()) {
                    val params = buildMap {
                        metrics.assetId?.let { put("asset_id", it) }
                        put("asset_type", metrics.assetType)
                        // Numeric durations are sent as their double form; for example, an integer
                        // value of 1500 becomes "1500.0".
                        metrics.showDuration?.let { put("show_duration", it.toDouble().toString()) }
                        metrics.timeToClose?.let { put("time_to_close", it.toDouble().toString()) }
                        put("close_type", metrics.closeType.name.lowercase())
                        if (metrics.redirectionsDurations.isNotEmpty()) {
                            // A list such as 200 and 350 is joined as "[200,350]" and then
                            // URL-encoded before it is stored as one parameter.
                            put(
                                "redirections_durations",
                                m.urlEncode(
                                    metrics.redirectionsDurations
                                        .joinToString(",", "[", "]")
                                )
                            )
                        }
                        if (metrics.backgroundDurations.isNotEmpty()) {
                            put(
                                "background_durations",
                                m.urlEncode(
                                    metrics.backgroundDurations
                                        .joinToString(",", "[", "]")
                                )
                            )
                        }
                        if (metrics.tapCount > 0) put("tap_count", metrics.tapCount.toString())
                        // Swipe metrics are left out for endcard assets, and swipe_count is sent
                        // only when it is above zero.
                        if (metrics.assetType != "endcard") {
                            if (metrics.swipeCount > 0) put("swipe_count", metrics.swipeCount.toString())
                            metrics.swipeDuration?.let { put("swipe_duration", it.toDouble().toString()) }
                        }
                        if (metrics.ctaClickCount > 0) put("cta_click_count", metrics.ctaClickCount.toString())
                        // The game-related fields are added only for html assets, and game_started
                        // is always sent for them.
                        if (metrics.assetType == "html") {
                            put("game_started", metrics.gameStarted.toString())
                            metrics.wonGame?.let { put("won_game", it.toString()) }
                            metrics.timeToStart?.let { put("time_to_start", it.toDouble().toString()) }
                            metrics.detectedFramework?.let { put("framework_detected", it) }
                        }
                    }
                    (adTracker.subWriter as g).track(
                        ad.sceneCloseTrackers,
                        params
                    )
                }
            }
        }

        // Check if there are more scenes to show for next turn and render it
        val nextSceneVm = sceneViewModels.getOrNull(scene.index.inc())
        if (nextSceneVm == null) {
            // There are no more scenes to show, dismiss the ad
            lifecycleExecutor.runOnce(FullscreenAdLifecycleEvent.Dismissed) {
                onDismissed(
                    DismissOrigin.User
                )
            }
            return
        } else {
            // Show the next scene, as an overlay when its display mode asks for one
            val sceneIndex = scene.index
            val prevSceneViewModel = sceneViewModels.getOrNull(sceneIndex)
            // Only Overlay and BlurOverlay map to an overlay mode; any other display mode puts the
            // next scene in place of the current one.
            val overlayModeToApply = when (nextSceneVm.scene.config.displayMode) {
                DisplayMode.Overlay -> OverlayMode.Transparent
                DisplayMode.BlurOverlay -> OverlayMode.Blurred
                else -> null
            }
            if (nextSceneVm.renderingState() is RenderingState.Success) {
                // If the scene was already successfully rendered, show it immediately
                nextSceneVm.onShow()
                val nextSceneIndex = nextSceneVm.scene.index
                // With an overlay, activeSceneIndex stays on the current scene and the next one is
                // drawn above it. Without an overlay, for example when moving from scene 1 to
                // scene 2, activeSceneIndex becomes 2 and both overlay fields are cleared.
                _uiState.update {
                    if (overlayModeToApply != null) {
                        it.copy(overlaySceneIndex = nextSceneIndex, overlayMode = overlayModeToApply)
                    } else {
                        it.copy(activeSceneIndex = nextSceneIndex, overlaySceneIndex = null, overlayMode = null)
                    }
                }
            } else {
                // If the scene was not rendered successfully, skip it and move to the next one
                nextSceneVm.onSceneSkipped()
                onSceneClose(nextSceneVm.scene)
            }

            // Handle the current scene removal after the next is shown
            if (prevSceneViewModel != null) {
                // Any exception from hiding or destroying the previous scene is swallowed, so the
                // scene change that was just made still stands.
                runCatching {
                    // If overlay mode does not apply, destroy current scene entirely
                    overlayModeToApply?.let { prevSceneViewModel.hideAdControls() }
                        ?: prevSceneViewModel.destroy()
                }
            }
        }
    }

    /**
     * Only the Dismiss event is emitted here; closing the activity itself is left to whoever
     * collects adEvent.
     */
    fun onDismissed(origin: DismissOrigin) {
        emitAdEvent(FullscreenAdEvent.Dismiss(origin))
    }

    fun emitAdEvent(event: FullscreenAdEvent) {
        // Emission runs in its own coroutine, so callers on any path return at once; it does
        // nothing after destroy has cancelled the scope.
        scope.launch {
            _adEvent.emit(event)
        }
    }
}
