/*
 * A RelativeLayout that, before each measure, scales the width and height of children that carry
 * RatioLayoutParams by fractional ratios. The base size comes from the original mode: the parent's
 * content size for MATCH_PARENT, the value itself for a positive fixed size, or the child's
 * previous measured size for WRAP_CONTENT. The rounded product is written into the layout params,
 * and RelativeLayout then measures as usual. RatioLayoutParams.applySideBind positions a child
 * relative to an anchor view found by control id, or adds a fallback rule.
 */
package io.bidmachine.rendering.internal.view

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import io.bidmachine.rendering.internal.ClickDispatcher
import io.bidmachine.rendering.internal.adform.AdformAd
import io.bidmachine.rendering.model.SideBindParams
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.roundToInt

internal class RatioRelativeLayout(context: Context) : RelativeLayout(context) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Content size excludes padding, so MATCH_PARENT ratios are taken of the inner area.
        val specWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val specHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val layoutParams = child.layoutParams
            if (layoutParams is RatioLayoutParams) {
                // The default ratio of 1, or any value outside (0, 1), leaves the params
                // untouched.
                if (layoutParams.widthRatio > 0f && layoutParams.widthRatio < 1f) {
                    // Fixed sizes are used as is; other special values keep the width unchanged.
                    val width = when (layoutParams.widthMode) {
                        // This is the child's measured width from the previous pass, read only
                        // while the child still wraps its content. It is 0 before the first
                        // measure, so the width stays unchanged.
                        LayoutParams.WRAP_CONTENT -> if (layoutParams.width == LayoutParams.WRAP_CONTENT) child.measuredWidth.toFloat() else 0f
                        LayoutParams.MATCH_PARENT -> specWidth.toFloat()
                        else -> if (layoutParams.widthMode > 0) layoutParams.widthMode.toFloat() else 0f
                    }
                    // Since widthMode keeps the original value, each pass recomputes from it
                    // rather than from the already scaled width, so scaling does not compound;
                    // MATCH_PARENT at 400 with ratio 0.5 gives 200.
                    if (width != 0f) layoutParams.width = (width * layoutParams.widthRatio).roundToInt()
                }
                if (layoutParams.heightRatio > 0f && layoutParams.heightRatio < 1f) {
                    val height = when (layoutParams.heightMode) {
                        LayoutParams.WRAP_CONTENT -> if (layoutParams.height == LayoutParams.WRAP_CONTENT) child.measuredHeight.toFloat() else 0f
                        LayoutParams.MATCH_PARENT -> specHeight.toFloat()
                        else -> if (layoutParams.heightMode > 0) layoutParams.heightMode.toFloat() else 0f
                    }
                    // Same rule as width: MATCH_PARENT height 300 with ratio 0.25 gives 75.
                    if (height != 0f) layoutParams.height = (height * layoutParams.heightRatio).roundToInt()
                }
            }
        }
        // Runs after the params are rewritten, so RelativeLayout measures the scaled sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * The constructor's width and height are kept as modes, because the inherited width and height
     * may be overwritten with scaled pixels.
     */
    class RatioLayoutParams(val widthMode: Int, val heightMode: Int) : LayoutParams(widthMode, heightMode) {
        var widthRatio = 1f
        var heightRatio = 1f

        /**
         * Does nothing when sideBind is null. Otherwise it adds one rule: alignment to the
         * anchor's id when an anchor is found, or the fallback rule layout.
         */
        fun applySideBind(
            sideBind: SideBindParams?,
            viewSide: Int,
            alignAnchor: Int,
            alignOtherSide: Int,
            layout: Int,
            results: CopyOnWriteArrayList<ClickDispatcher>,
        ) {
            if (sideBind == null) return
            var anchorView: View? = null
            val otherView = sideBind.targetId
            if (!otherView.isNullOrEmpty()) {
                // Every dispatcher in results is cast to AdformAd, and the first whose controlId
                // matches the target is used.
                anchorView = (results.firstOrNull { (it as AdformAd).params.controlId == otherView } as AdformAd?)
                    ?.getView()
            }
            if (anchorView != null) {
                // Chooses alignAnchor when this side matches the bind's side, and alignOtherSide
                // otherwise.
                addRule(if (viewSide == sideBind.side) alignAnchor else alignOtherSide, anchorView.id)
            } else {
                // Used when there is no target id or no matching view.
                addRule(layout)
            }
        }
    }
}
