/*
 * Fades a view in or out by animating its alpha, then restores the alpha captured by
 * onSaveViewState once the animation ends.
 */
package io.bidmachine.rendering.model.animation.effect

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

internal class FadeAnimationEffect : AnimationEffect {

    override val isLayoutSensitive: Boolean get() = false

    override val isApplicableWithLayers: Boolean get() = true

    override fun buildAnimator(view: View, appearing: Boolean): Animator {
        return ObjectAnimator.ofFloat(view, View.ALPHA, if (appearing) alpha else 0f)
    }

    /**
     * Alpha captured from the view by onSaveViewState; it is the target when appearing, the start
     * when disappearing, and the value restored at the end.
     */
    private var alpha = 0f

    override fun prepareView(view: View, appearing: Boolean) {
        view.alpha = if (appearing) 0f else alpha
    }

    override fun onAnimationEnd(view: View) {
        view.alpha = alpha
    }

    override fun onSaveViewState(view: View) {
        alpha = view.alpha
    }

}
