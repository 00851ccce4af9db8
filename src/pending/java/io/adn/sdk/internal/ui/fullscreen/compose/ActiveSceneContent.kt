/*
 * Draws the scene chosen by an animated content transition: the nullable index it receives is
 * looked up in the fullscreen view model's scene list, and a found scene is composed full size
 * over a rectangular background of the given color.
 */
package io.adn.sdk.internal.ui.fullscreen.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenAdViewModel

/** Resolve a cena ativa pelo índice e a desenha sobre a cor de fundo. */
internal class ActiveSceneContent(
    private val viewModel: FullscreenAdViewModel,
    private val backgroundColor: Color,
) : Function4<AnimatedContentScope, Int?, Composer, Int, Unit> {
    override fun invoke(
        p1: AnimatedContentScope,
        p2: Int?,
        p3: Composer,
        p4: Int,
    ) {
        // A null index yields null and nothing is drawn; so does an index outside the list, such
        // as 3 when there are two scenes.
        val sceneViewModel = p2?.let(viewModel.sceneViewModels::getOrNull)
        if (sceneViewModel != null) {
            val surfaceModifier = Modifier
                .fillMaxSize()
                .background(color = backgroundColor, shape = RectangleShape)

            SceneContent(
                model = sceneViewModel,
                modifier = surfaceModifier,
                composer = p3,
                updateChangedFlags = 0,
            )
        }
    }
}
