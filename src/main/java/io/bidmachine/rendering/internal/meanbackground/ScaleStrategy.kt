/*
 * Chooses how big a sample is from the view's dimensions, and copies a rectangle of bitmap pixels
 * into an array. The three shared instances differ only by mode.
 */
package io.bidmachine.rendering.internal.meanbackground

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import io.bidmachine.util.lerp

internal class ScaleStrategy private constructor(private val mode: Int) : SampleStrategy {
    // Mode 2 keeps the size as is; the other modes interpolate it towards minSize.
    override fun computeSize(context: Context, width: Int, height: Int, size: Int, minSize: Int): Int {
        // Modes 1 and 3 take the same branch, so lerpStrategy and secondLerpStrategy give equal
        // results.
        return when (mode) {
            2 -> size
            else -> {
                // The fraction is minSize over the larger dimension; for example, minSize 200 with
                // an 800×400 view gives 0.25. The result is clamped at zero, then truncated to an
                // Int.
                lerp(
                    size.toFloat(),
                    minSize.toFloat(),
                    minSize / maxOf(width, height).toFloat()
                ).coerceAtLeast(0f).toInt()
            }
        }
    }

    companion object {
        @JvmField val lerpStrategy = ScaleStrategy(1)
        @JvmField val identityStrategy = ScaleStrategy(2)
        @JvmField val secondLerpStrategy = ScaleStrategy(3)

        fun extractPixels(bitmap: Bitmap, rect: Rect): IntArray {
            val pixels = IntArray(rect.width() * rect.height())
            // The stride equals the rect width, so rows are packed back to back with no gaps. The
            // rect must lie inside the bitmap, or getPixels throws.
            bitmap.getPixels(
                pixels,
                0,
                rect.width(),
                rect.left,
                rect.top,
                rect.width(),
                rect.height()
            )
            return pixels
        }
    }
}
