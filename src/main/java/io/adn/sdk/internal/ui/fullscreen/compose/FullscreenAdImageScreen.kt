/*
 * Shows a fullscreen image ad built from the view model's UI state, which must hold an image
 * asset. The image loads from its local file path, and a successful load or a failed load is
 * reported to the scene controller. A transparent layer above the image reports taps as main-media
 * clicks with their coordinates. The shared scene controls are drawn last, on top of both.
 */
package io.adn.sdk.internal.ui.fullscreen.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter

import io.adn.sdk.internal.ui.fullscreen.model.AdAssetUiState
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenImageSceneViewModel
import io.adn.sdk.publisher.AdnClickElement
import io.adn.sdk.internal.ui.common.model.ClickPosition
import io.adn.sdk.internal.ui.utils.detectClicks

@Composable
internal fun FullscreenAdImageScreen(
    model: FullscreenImageSceneViewModel,
    modifier: Modifier = Modifier,
) {
    // Each new value from the state flow recomposes this screen.
    val state by model.uiState.collectAsState()
    // Any asset type other than an image makes this cast throw.
    val asset = state.asset as AdAssetUiState.Image

    Box(modifier = Modifier.fillMaxSize()) {
        // With no file path, no image loads and neither load callback fires, but the click layer
        // and controls are still drawn.
        asset.filePath?.let { filePath ->
            AsyncImage(
                model = filePath,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                onSuccess = remember(model) {
                    { _: AsyncImagePainter.State.Success -> model.sceneController.onDisplayed() }
                },
                onError = remember(model) {
                    { state: AsyncImagePainter.State.Error ->
                        model.sceneController.onError(state.result.throwable.message ?: "load Image error")
                    }
                },
            )
        }
        // Transparent layer over the media that reports clicks with their coordinates
        Box(
            modifier = Modifier
                .matchParentSize()
                .pointerInput(model) {
                    // Keying on the model restarts click detection when the model instance
                    // changes.
                    detectClicks(
                        onClicked = { element, x, y -> model.onClickThrough(ClickPosition(x, y), element, true) },
                        clickElement = AdnClickElement.MainMedia,
                    )
                },
        )
        // Drawn after the click layer, so the controls sit above it and take their own taps first.
        FullscreenAdSceneControls(
            model = model,
            uiState = state,
        )
    }
}
