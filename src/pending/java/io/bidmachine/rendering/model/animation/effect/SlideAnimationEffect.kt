/*
 * Slides a view in or out along one axis by animating its translation relative to the translation
 * it had before the animation. onSaveViewState must run first to capture that base; prepareView
 * then places the view at the start offset, buildAnimator animates from there to the end offset,
 * and onAnimationEnd puts the saved base back on the animated axis. Offsets come from the view's
 * own size or, with a Screen base, from its position in the window and the ad view's size.
 */
package io.bidmachine.rendering.model.animation.effect

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import io.bidmachine.util.getLocationInWindow
import kotlin.UnsignedKt

/**
 * direction picks the axis and side through its ordinal; animationBase decides whether offsets are
 * measured against the screen or against the view itself.
 */
internal class SlideAnimationEffect(
    private val direction: AnimationDirection,
    private val animationBase: AnimationBase
) : AnimationEffect {

    /**
     * Base translation captured by onSaveViewState; every offset is added to it so the view ends
     * where it started, and it stays 0 if no save happened.
     */
    private var savedTranslationX = 0f
    private var savedTranslationY = 0f

    override val isApplicableWithLayers: Boolean get() = true

    /**
     * Offsets read width, height and window position, so they only mean something once the view
     * has been laid out.
     */
    override val isLayoutSensitive: Boolean get() = true

    override fun onSaveViewState(view: View) {
        savedTranslationX = view.translationX
        savedTranslationY = view.translationY
    }

    // Directions are selected by ordinal: 0 and 1 slide along X, 2 and 3 slide along Y.
    override fun prepareView(view: View, isShowing: Boolean) {
        when (direction.ordinal) {
            0 -> {
                // When showing, the view starts off-edge and buildAnimator brings it back to
                // offset 0; when hiding, it starts at the saved base.
                val position = when {
                    isShowing -> referToOuterWidth(view)
                    else -> 0f
                }
                // Example with a Screen base: an ad view 1080 px wide and a view whose left is at
                // 200 in the window give a start offset of 1080 - 200 = 880, added to
                // savedTranslationX.
                view.translationX = savedTranslationX + position
            }

            1 -> {
                val position = when {
                    isShowing -> referToLeadingWidth(view)
                    else -> 0f
                }
                view.translationX = savedTranslationX + position
            }

            2 -> {
                val position = when {
                    // The helper compares the animationBase it is passed, not the field, though
                    // the same value is given here.
                    isShowing -> variableHeightIf(view, animationBase)
                    else -> 0f
                }
                view.translationY = savedTranslationY + position
            }

            3 -> {
                val position = when {
                    isShowing -> referToLeadingHeight(view)
                    else -> 0f
                }
                view.translationY = savedTranslationY + position
            }
        }
    }

    /**
     * ObjectAnimator.ofFloat with a single value animates from the property's current value, which
     * prepareView has just set, to this end value.
     */
    override fun buildAnimator(view: View, isShowing: Boolean): Animator = when (direction.ordinal) {
        0 -> {
            val position = when {
                // Showing ends at the saved base; hiding ends at the off-edge offset on the side
                // this direction leaves through.
                isShowing -> 0f
                else -> referToLeadingWidth(view)
            }
            ObjectAnimator.ofFloat(
                view,
                View.TRANSLATION_X,
                savedTranslationX + position
            )
        }

        1 -> {
            val position = when {
                isShowing -> 0f
                else -> referToOuterWidth(view)
            }
            ObjectAnimator.ofFloat(
                view,
                View.TRANSLATION_X,
                savedTranslationX + position
            )
        }

        2 -> {
            val position = when {
                isShowing -> 0f
                else -> referToLeadingHeight(view)
            }
            ObjectAnimator.ofFloat(
                view,
                View.TRANSLATION_Y,
                savedTranslationY + position
            )
        }

        3 -> {
            val position = when {
                isShowing -> 0f
                else -> variableHeightIf(view, animationBase)
            }
            ObjectAnimator.ofFloat(
                view,
                View.TRANSLATION_Y,
                savedTranslationY + position
            )
        }

        else -> throw NoWhenBranchMatchedException()
    }

    /**
     * Resets only the axis this direction moved, so a hidden view is not left displaced after the
     * animation.
     */
    override fun onAnimationEnd(view: View) {
        when (direction.ordinal) {
            0,
            1 -> view.translationX = savedTranslationX
            2,
            3 -> view.translationY = savedTranslationY
        }
    }

    // Distance to push the view past the right edge of the ad view (screen base) or of itself.
    private fun referToOuterWidth(patrentView: View): Float {
        // Without a Screen base, or when no ad view is found, the distance falls back to the
        // view's own width.
        val adView = if (animationBase == AnimationBase.Screen) UnsignedKt.findAdView(patrentView) else null
        // Example: ad view width 1080 and view left 300 give 780, enough for the view's left edge
        // to reach the ad view's right edge.
        return if (adView != null) {
            (adView.width - getLocationInWindow(patrentView).left).toFloat()
        } else {
            patrentView.width.toFloat()
        }
    }

    // Negative distance to push the view past the left edge of the window (screen base) or of itself.
    private fun referToLeadingWidth(patrentView: View): Float =
        if (animationBase == AnimationBase.Screen) {
            (-patrentView.width - getLocationInWindow(patrentView).left).toFloat()
        } else {
            -patrentView.width.toFloat()
        }

    // Distance to push the view past the bottom edge of the ad view (screen base) or of itself.
    private fun variableHeightIf(patrentView: View, animationBase: AnimationBase): Float {
        val adView = if (animationBase == AnimationBase.Screen) UnsignedKt.findAdView(patrentView) else null
        // Same rule as the width case but on the vertical axis: ad view height minus the view's
        // top in the window, else the view's own height.
        return if (adView != null) {
            (adView.height - getLocationInWindow(patrentView).top).toFloat()
        } else {
            patrentView.height.toFloat()
        }
    }

    // Negative distance to push the view past the top edge of the window (screen base) or of itself.
    private fun referToLeadingHeight(patrentView: View): Float =
        if (animationBase == AnimationBase.Screen) {
            (-patrentView.height - getLocationInWindow(patrentView).top).toFloat()
        } else {
            -patrentView.height.toFloat()
        }
}
