/*
 * Draws a horizontal progress bar: a full-width background line, then a foreground line from the
 * left padding whose length is proportional to percent. Progress arrives through onProgressUpdate,
 * which stores the percent and requests a redraw. Line thickness equals the measured height, set
 * in onMeasure.
 */
package io.bidmachine.rendering.internal.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import io.bidmachine.rendering.internal.AppearanceTarget
import io.bidmachine.rendering.internal.ColorDefaults
import io.bidmachine.rendering.internal.ProgressListener
import io.bidmachine.rendering.model.AppearanceParams

internal class LineProgressView(context: Context) : View(context), AppearanceTarget, ProgressListener {

    var percent = 0f
    /**
     * A colour of 0 is fully transparent, so no background line shows unless appearance sets one.
     */
    var lineBackgroundColor = 0
    var lineColor = ColorDefaults.FOREGROUND_COLOR

    val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun applyAppearance(appearanceParams: AppearanceParams) {
        appearanceParams.backgroundColor?.let { lineBackgroundColor = it }
        appearanceParams.color?.let { lineColor = it }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val contentWidth = width - paddingLeft - paddingRight
        // Uses the whole measured height, not the height minus padding, to find the vertical
        // centre.
        val centerY = paddingTop + measuredHeight / 2f

        linePaint.color = lineBackgroundColor
        canvas.drawLine(paddingLeft.toFloat(), centerY, (paddingLeft + contentWidth).toFloat(), centerY, linePaint)

        linePaint.color = lineColor
        // Percent is read as 0 to 100; for example, contentWidth 300 at 40 gives a 120 px line. It
        // is not clamped.
        val progressWidth = contentWidth * percent / 100
        canvas.drawLine(paddingLeft.toFloat(), centerY, progressWidth + paddingLeft, centerY, linePaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The stroke fills the full view height, so the line is as thick as the view.
        linePaint.strokeWidth = measuredHeight.toFloat()
    }

    override fun onProgressUpdate(position: Long, elapsedTime: Long, percent: Float) {
        this.percent = percent
        postInvalidate()
    }
}
