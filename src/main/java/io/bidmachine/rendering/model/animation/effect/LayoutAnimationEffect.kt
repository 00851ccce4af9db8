/*
 * Declares a layout-sensitive effect that cannot combine with layers and supplies no animator.
 */
package io.bidmachine.rendering.model.animation.effect

import android.animation.Animator
import android.view.View

internal class LayoutAnimationEffect : AnimationEffect {

    override val isLayoutSensitive: Boolean get() = true

    override val isApplicableWithLayers: Boolean get() = false

    override fun buildAnimator(view: View, appearing: Boolean): Animator? {
        // Null for every view and direction.
        return null
    }

}
