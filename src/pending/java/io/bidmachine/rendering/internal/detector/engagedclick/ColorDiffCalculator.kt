/*
 * Compares two bitmaps through 64 values per bitmap returned by Splitter.a and reports the share
 * of positions where they differ by more than 4/255.
 */
package io.bidmachine.rendering.internal.detector.engagedclick

import android.graphics.Bitmap

import com.google.common.base.Splitter

class ColorDiffCalculator(
    private val splitter: Splitter,
    private val firstBitmap: Bitmap,
    private val secondBitmap: Bitmap
) {

    companion object {
        /**
         * 4/255 is about 0.0157, so a difference has to be larger than that to count.
         */
        private const val COLOR_PERCENT_THRESHOLD = 4.0f / 255
        private const val SAMPLE_COUNT = 64
    }

    // Share of sampled values that differ between the two bitmaps by more than the threshold
    fun calculate(): Double {
        val values1 = Splitter.a(firstBitmap)
        val values2 = Splitter.a(secondBitmap)
        var diffCount = 0
        // Both value arrays must hold at least SAMPLE_COUNT entries.
        for (i in 0 until SAMPLE_COUNT) {
            if (Math.abs(values1[i] - values2[i]) > COLOR_PERCENT_THRESHOLD) {
                diffCount++
            }
        }
        // 16 differing positions out of 64 give 0.25, and the result always lies between 0 and 1.
        return diffCount.toDouble() / SAMPLE_COUNT
    }
}
