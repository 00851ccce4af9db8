/*
 * Builds one monospace TextView panel and hands it to DebugPanelHost, keeping it only when the
 * host accepts it. While a panel is kept, show does nothing; hide clears it so the next show
 * builds anew. The position comes from top-start margins, taken from the saved origin or else the
 * default. When touches are taken, dragging moves the margins with the finger, and releasing calls
 * saveOrigin with the final margins.
 */
package adsmanager.core.debug

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

/**
 * A text panel over the debug Activity, kept on the foreground Activity by [DebugPanelHost]: [textSizeSp] text,
 * at most [maxHeightFraction] of the screen tall, placed at the saved origin or else the default one. A panel that
 * takes touches can be dragged, and where it is dropped is saved.
 */
internal class DebugScreenPanel(
    private val textSizeSp: Float,
    private val maxHeightFraction: Double,
    private val defaultOrigin: (Context) -> Pair<Int, Int>,
    private val savedOrigin: (Context) -> Pair<Int, Int>?,
    private val saveOrigin: (View, Int, Int) -> Unit,
) {
    /**
     * Null when not showing. It is set only after a successful attach, so a failed attach lets
     * show try again.
     */
    private var view: TextView? = null

    val isShowing: Boolean get() = view != null

    @SuppressLint("ClickableViewAccessibility")
    fun show(activity: Activity, takesTouches: Boolean) {
        if (isShowing) return
        val (x, y) = savedOrigin(activity) ?: defaultOrigin(activity)
        val text = TextView(activity).apply {
            setBackgroundColor(Color.argb(200, 0, 0, 0))
            setTextColor(Color.WHITE)
            typeface = Typeface.MONOSPACE
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
            // A cap in pixels: for example, a 2000 px tall screen with a fraction of 0.4 caps the
            // panel at 800 px.
            maxHeight = (activity.resources.displayMetrics.heightPixels * maxHeightFraction).toInt()
            setPadding(dp(activity, 4), dp(activity, 4), dp(activity, 4), dp(activity, 4))
        }
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.TOP or Gravity.START,
        ).apply {
            leftMargin = x
            topMargin = y
        }
        if (takesTouches) {
            var startX = 0f
            var startY = 0f
            text.setOnTouchListener { v, event ->
                val lp = v.layoutParams as FrameLayout.LayoutParams
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Records the finger's offset from the panel's corner, so the panel keeps
                        // that offset while dragged instead of jumping to put its corner under the
                        // finger.
                        startX = event.rawX - lp.leftMargin
                        startY = event.rawY - lp.topMargin
                    }
                    MotionEvent.ACTION_MOVE -> {
                        lp.leftMargin = (event.rawX - startX).toInt()
                        lp.topMargin = (event.rawY - startY).toInt()
                        v.layoutParams = lp
                    }
                    MotionEvent.ACTION_UP -> saveOrigin(v, lp.leftMargin, lp.topMargin)
                }
                // Consumes every event, so the panel receives the whole gesture.
                true
            }
        }
        if (DebugPanelHost.attach(activity, text, params)) view = text
    }

    fun hide() {
        view?.let { DebugPanelHost.detach(it) }
        view = null
    }

    fun setText(text: String) {
        view?.text = text
    }

    companion object {
        /**
         * Converts dp to pixels, truncating: 4 dp at density 2.75 gives 11.
         */
        fun dp(context: Context, value: Int): Int = (value * context.resources.displayMetrics.density).toInt()
    }
}
