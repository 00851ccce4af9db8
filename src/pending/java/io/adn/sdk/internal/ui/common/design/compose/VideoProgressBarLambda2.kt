/*
 * Draws the bar by reading the Animatable's current value on each draw. It fills a rounded
 * rectangle from the left edge, at full height, across that fraction of the width. Because the
 * value is read in the draw phase, an animation on this Animatable, such as the one
 * animateProgressBar runs, redraws the bar without building a new callback.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

/**
 * Draws the progress bar behind its content, scaling its width by the animated progress ratio.
 *
 * With [classId] 0 the corner radius is given in dp, otherwise in pixels.
 */
internal class VideoProgressBarLambda2(
    val progressRatio: Animatable<Float, AnimationVector1D>,
    val cornerRadius: Float,
    val color: Long,
    val classId: Int,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        when (classId) {
            0 -> {
                val ratio = progressRatio.value
                // For example, a width of 300 px at ratio 0.4 gives a bar 120 px wide and as tall
                // as the area, anchored top-left.
                val barSize = Size(scope.size.width * ratio, scope.size.height)
                // toPx uses the scope's density; for example, 4 dp at density 2.5 becomes 10 px
                // for both radii.
                val radius = with(scope) { CornerRadius(Dp(cornerRadius).toPx(), Dp(cornerRadius).toPx()) }
                // The Long is taken as the raw bits of a Compose Color, not as an ARGB Int.
                scope.drawRoundRect(color = Color(color.toULong()), size = barSize, cornerRadius = radius)
            }
            else -> {
                val ratio = progressRatio.value
                val barSize = Size(scope.size.width * ratio, scope.size.height)
                // The radius is already in pixels here, so 10 stays 10 px at any density.
                val radius = CornerRadius(cornerRadius, cornerRadius)
                scope.drawRoundRect(color = Color(color.toULong()), size = barSize, cornerRadius = radius)
            }
        }
    }
}
