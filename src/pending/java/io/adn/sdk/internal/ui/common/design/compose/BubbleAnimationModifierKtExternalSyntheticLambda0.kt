/*
 * A graphics layer block whose classId chooses how the animated float of an InfiniteTransition is
 * applied: 0 shifts the layer vertically, and any other value scales it equally on both axes.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope

/* synthetic */ class BubbleAnimationModifierKtExternalSyntheticLambda0(
    val state: InfiniteTransition.TransitionAnimationState<Float, AnimationVector1D>,
    val classId: Int
) : (ReusableGraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: ReusableGraphicsLayerScope) {
        when (this.classId) {
            0 -> {
                val yOffset = this.state.value
                // The value is multiplied by density, so 4 at density 2.5 moves the layer by 10.
                graphicsLayer.translationY = graphicsLayer.density * yOffset
            }
            else -> {
                val scale = this.state.value
                graphicsLayer.scaleX = scale
                graphicsLayer.scaleY = scale
            }
        }
    }
}
