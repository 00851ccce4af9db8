/*
 * Adapts a three-argument click callback into a call on the video scene view model, adding the
 * video asset captured at construction.
 */
package io.adn.sdk.internal.ui.fullscreen.compose

import io.adn.sdk.internal.ui.fullscreen.model.AdAssetUiState
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenVideoSceneViewModel
import io.adn.sdk.publisher.AdnClickElement

/** Envia o clique da mídia principal com as coordenadas resolvidas. */
internal class ClickHandler(
    private val model: FullscreenVideoSceneViewModel,
    private val asset: AdAssetUiState.Video,
) : Function3<AdnClickElement, Any?, Boolean, Unit> {
    override fun invoke(element: AdnClickElement, coordinates: Any?, isUserClick: Boolean) {
        // Coordinates stay untyped here and are passed on unchanged, together with the user-click
        // flag.
        model.onClick(asset, element, coordinates, isUserClick)
    }
}
