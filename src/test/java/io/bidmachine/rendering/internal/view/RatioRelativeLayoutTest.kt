/*
 * Tests that the ratio layout scales a wrap-content child by its ratios only once, however many
 * measure passes run. A child with 200 x 100 content and ratios of 0.5 inside an exact 1000 x 1000
 * parent must end at 100 x 50 after four passes. If the scaling were applied again on each pass,
 * the width would fall to 200 × 0.5⁴ = 12.5.
 */
package io.bidmachine.rendering.internal.view

import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup.LayoutParams
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A wrap-content child with a ratio below one keeps the same scaled size however often the layout is measured. */
@RunWith(RobolectricTestRunner::class)
class RatioRelativeLayoutTest {
    @Test
    fun aWrapContentChildIsScaledOnceAcrossMeasures() {
        val context = RuntimeEnvironment.getApplication()
        val layout = RatioRelativeLayout(context)
        // a child whose content is 200 x 100
        val child = object : View(context) {
            // resolveSize keeps 200 and 100 whenever the spec allows at least that much, as an
            // at-most 1000 spec does.
            override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
                setMeasuredDimension(resolveSize(200, widthMeasureSpec), resolveSize(100, heightMeasureSpec))
        }
        val params = RatioRelativeLayout.RatioLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.widthRatio = 0.5f
        params.heightRatio = 0.5f
        layout.addView(child, params)
        val spec = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY)
        // Four passes instead of one show that the size does not shrink again on each remeasure.
        repeat(4) { layout.measure(spec, spec) }
        assertEquals(100, child.measuredWidth)
        assertEquals(50, child.measuredHeight)
    }
}
