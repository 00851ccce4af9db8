/*
 * Wraps a call to ActiveSceneLayer as a composable lambda, holding the view model, scene index,
 * overlay mode, background color and change flags so the layer can be recomposed with the same
 * arguments.
 */
package io.adn.sdk.internal.ui.fullscreen.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Color
import io.adn.sdk.internal.ui.fullscreen.model.OverlayMode
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenAdViewModel

/** Recompõe a camada de cena ativa. */
internal class FullscreenAdScreenLambda3(
    private val model: FullscreenAdViewModel,
    private val sceneIndex: Int?,
    private val overlayMode: OverlayMode,
    private val backgroundColor: Color,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // The flags passed in p2 are ignored; the captured ones get their lowest bit set first, so
        // 6 becomes 7, before updateChangedFlags adjusts them.
        ActiveSceneLayer(
            model = model,
            sceneIndex = sceneIndex,
            overlayMode = overlayMode,
            backgroundColor = backgroundColor,
            composer = p1,
            updateChangedFlags = updateChangedFlags(changed or 1),
        )
    }
}
