package io.bidmachine.rendering.model.animation.effect

import android.animation.Animator
import android.view.View

/**
 * One visual effect of a view's show/hide animation. The hooks with a body do nothing unless an
 * effect needs them.
 */
internal interface AnimationEffect {

    val isLayoutSensitive: Boolean

    val isApplicableWithLayers: Boolean

    fun buildAnimator(view: View, appearing: Boolean): Animator?

    fun prepareView(view: View, appearing: Boolean) {}

    fun onAnimationEnd(view: View) {}

    fun onSaveViewState(view: View) {}
}
