package io.adn.sdk.internal.ui.fullscreen.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.adn.sdk.internal.ui.fullscreen.model.OverlayMode
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenAdViewModel
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenHtmlSceneViewModel
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenImageSceneViewModel
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenSceneViewModel
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenVideoSceneViewModel

/**
 * The fullscreen ad: its active scene on the ad's background colour and, when the next scene came as an
 * overlay, that scene over it (the scene below blurred for a blurred overlay).
 */
@Composable
internal fun FullscreenAdContent(viewModel: FullscreenAdViewModel) {
    val state by viewModel.uiState.collectAsState()
    val overlayScene = state.overlaySceneIndex?.let(viewModel.sceneViewModels::getOrNull)
    Box(modifier = Modifier.fillMaxSize().background(state.backgroundColor)) {
        viewModel.sceneViewModels.getOrNull(state.activeSceneIndex)?.let { scene ->
            val blurred = overlayScene != null && state.overlayMode == OverlayMode.Blurred
            key(scene.scene.uuid) {
                SceneContent(scene, if (blurred) Modifier.fillMaxSize().blur(16.dp) else Modifier.fillMaxSize())
            }
        }
        overlayScene?.let { scene ->
            key(scene.scene.uuid) { SceneContent(scene, Modifier.fillMaxSize()) }
        }
    }
}

/**
 * One scene, drawn by the screen of its kind. While it shows, the ad's activity going to the background and
 * coming back are the scene's app background and foreground (its close metrics' background and redirection
 * times; a scene left for the store by its go-to-store close closes on the return).
 */
@Composable
internal fun SceneContent(model: FullscreenSceneViewModel, modifier: Modifier) {
    val lifecycle = (LocalContext.current as? LifecycleOwner)?.lifecycle
    DisposableEffect(model, lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> model.onAppForeground()
                Lifecycle.Event.ON_STOP -> model.onAppBackground()
                else -> Unit
            }
        }
        lifecycle?.addObserver(observer)
        onDispose { lifecycle?.removeObserver(observer) }
    }
    when (model) {
        is FullscreenHtmlSceneViewModel -> FullscreenAdHtmlScreen(model, modifier)
        is FullscreenImageSceneViewModel -> FullscreenAdImageScreen(model, modifier)
        is FullscreenVideoSceneViewModel -> FullscreenAdVideoScreen(model, modifier)
    }
}
