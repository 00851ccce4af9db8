/*
 * Decides whether a captured ad bitmap looks broken, using one of three pixel statistics chosen by
 * classId, each compared against params.metric. Class 0 flags images whose luminance barely
 * varies, class 1 flags images dominated by one exact ARGB value, and any other class flags images
 * with too few edge pixels. Every branch scans the bitmap row by row through a single width-sized
 * IntArray, then reports its measured value and verdict through logResult. The companion helpers
 * convert pixels to gray levels and measure distances between colors.
 */
package io.bidmachine.rendering.internal.detector.brokencreative.algorithm

import android.graphics.Bitmap
import android.graphics.Color
import io.bidmachine.rendering.model.BrokenCreativeAlgorithmParams
import io.bidmachine.util.blueToRatio
import io.bidmachine.util.greenToRatio
import io.bidmachine.util.redToRatio
import kotlin.a
import kotlin.math.sqrt

internal class BrokenCreativeAlgorithm(
    val params: BrokenCreativeAlgorithmParams,
    private val classId: Int
) {

    /**
     * Returns true for broken and false otherwise; only the edge branch can return null, which it
     * does when the bitmap has fewer than three columns or rows.
     */
    fun detect(
        image: Bitmap
    ): Boolean? = when (classId) {
        // Standard deviation of the luminance
        0 -> {
            var sum = 0f
            var sumSquared = 0f
            val widthRange = 0 until image.width
            val heightRange = 0 until image.height
            val cnt = widthRange.count() * heightRange.count()
            val pixels = IntArray(image.width)
            for (y in heightRange) {
                // getPixels copies only row y into pixels, so the buffer stays one row long
                // whatever the height.
                image.getPixels(pixels, 0, image.width, 0, y, image.width, 1)
                for (x in widthRange) {
                    pixels[x].also { pixel ->
                        val grayValue = (0.299f * redToRatio(pixel) + 0.587f * greenToRatio(pixel) + 0.114f * blueToRatio(pixel))
                        sum += grayValue
                        sumSquared += grayValue * grayValue
                    }
                }
            }
            // Variance is the mean of squares minus the square of the mean; for example, gray
            // values 0.2 and 0.4 give 0.1 - 0.09 = 0.01, so dev is 0.1.
            val varience = (sumSquared / cnt) - (sum / cnt).let { it * it }
            // Float rounding can push the difference slightly below zero, so it is clamped to 0
            // before sqrt; a flat image has dev near 0, and dev at or under the metric counts as
            // broken.
            val dev = if (varience < 0) 0f else sqrt(varience.toDouble()).toFloat()
            (dev <= params.metric).also {
                logResult(dev, it)
            }
        }
        // Share of the most frequent color
        1 -> when {
            // A share above one half can only belong to a majority color, so a single-candidate
            // majority vote replaces a full color histogram.
            params.metric > 0.5f -> {
                var dominantColor = 0
                var colorCount = 0
                val widthRange = 0 until image.width
                val heightRange = 0 until image.height
                val cnt = widthRange.count() * heightRange.count()
                val pixels = IntArray(image.width)
                for (y in heightRange) {
                    image.getPixels(pixels, 0, image.width, 0, y, image.width, 1)
                    for (x in widthRange) {
                        // Majority vote: a matching pixel raises the counter, a different one
                        // lowers it, and a zero counter adopts the current pixel as the new
                        // candidate.
                        pixels[x].also { pixel ->
                            if (colorCount == 0) {
                                dominantColor = pixel
                                colorCount = 1
                            } else if (pixel == dominantColor) {
                                colorCount++
                            } else {
                                colorCount--
                            }
                        }
                    }
                }
                // A color with share p leaves the counter at least (2p - 1) * cnt, so a smaller
                // counter proves no color reaches the metric. For example, metric 0.8 with 100
                // pixels needs at least 60, and below that the branch returns 0 without a second
                // pass.
                if (colorCount < (2 * params.metric - 1) * cnt) {
                    0f
                } else {
                    // Otherwise a second pass counts the candidate exactly, since the counter is
                    // only a lower bound on its occurrences.
                    var dominantColorCount = 0
                    for (y in heightRange) {
                        image.getPixels(pixels, 0, image.width, 0, y, image.width, 1)
                        for (x in widthRange) {
                            pixels[x].also { pixel ->
                                if (pixel == dominantColor) {
                                    dominantColorCount++
                                }
                            }
                        }
                    }

                    dominantColorCount / cnt.toFloat()
                }
            }
            else -> {
                // For metrics of one half or less, every distinct ARGB value is counted and the
                // largest count is used.
                val colorCountMap = HashMap<Int, Int>()
                val widthRange = 0 until image.width
                val heightRange = 0 until image.height
                val cnt = widthRange.count() * heightRange.count()
                val pixels = IntArray(image.width)
                for (y in heightRange) {
                    image.getPixels(pixels, 0, image.width, 0, y, image.width, 1)
                    for (x in widthRange) {
                        pixels[x].also { pixel ->
                            colorCountMap[pixel] = (colorCountMap[pixel] ?: 0) + 1
                        }
                    }
                }
                val maxColorCount = colorCountMap.values.maxOrNull() ?: 0
                maxColorCount / cnt.toFloat()
            }
        }.let { percent ->
            (percent >= params.metric).also {
                // A share at or above the metric means one color fills the image, which is treated
                // as broken.
                logResult(percent, it)
            }
        }
        // Share of edge pixels
        else -> {
            var isBroken: Boolean? = null
            var result: Float? = null
            val width = image.width
            val height = image.height
            val gradientThreshold = 0.2
            var edgePixels = 0
            val edgeThreshold = params.metric
            // Only interior pixels are examined, so every neighbour lookup stays inside the
            // bitmap; fewer than three columns or rows gives zero totalPixels and a null verdict.
            val xRange = 1 until (width - 1)
            val yRange = 1 until (height - 1)
            val totalPixels = xRange.count() * yRange.count()
            if (totalPixels > 0) {
                val pixels = IntArray(image.width)
                val grayImage = FloatArray(image.width)
                // Once edgePixels exceeds this count, the share can no longer fall to the metric,
                // so the scan stops early.
                val threshold = totalPixels * edgeThreshold
                out@ for (y in yRange) {
                    image.getPixels(pixels, 0, image.width, 0, y, image.width, 1)
                    var prevGradientX: Float? = null
                    for (x in xRange) {
                        val grayValue = pixels[x].toGray()
                        // The buffer holds only the current row, so vertical neighbours are read
                        // with getPixel.
                        val aboveGrayValue = image.getPixel(x, y - 1).toGray()
                        val belowGrayValue = image.getPixel(x, y + 1).toGray()
                        // The distance to the row above equals the previous row's distance to the
                        // row below, so after the first row it is read back from grayImage instead
                        // of being recomputed.
                        val prevGradientY = if (y == 1) {
                            grayValue.colorDistance(aboveGrayValue)
                        } else {
                            grayImage[x]
                        }
                        // grayImage keeps, for each column, this row's distance to the row below,
                        // for reuse by the next row.
                        grayImage[x] = grayValue.colorDistance(belowGrayValue)
                        val gradientYSum = prevGradientY + grayImage[x]
                        // A pixel counts as an edge if the vertical sum exceeds gradientThreshold;
                        // the horizontal sum is computed only when the vertical one does not.
                        if (gradientYSum > gradientThreshold) {
                            edgePixels++
                            prevGradientX = null
                        } else {
                            val leftGrayValue = image.getPixel(x - 1, y).toGray()
                            val rightGrayValue = image.getPixel(x + 1, y).toGray()
                            // prevGradientX, when set, is used in place of the left distance, and
                            // it then stores the right distance for the next column.
                            val gradientX = prevGradientX ?: grayValue.colorDistance(leftGrayValue)

                            prevGradientX = grayValue.colorDistance(rightGrayValue)
                            val gradientXSum = gradientX + prevGradientX
                            if (gradientXSum > gradientThreshold) {
                                edgePixels++
                            }
                        }
                        if (edgePixels > threshold) {
                            // An early exit can only happen with a metric below 1, so a result of
                            // 1 always yields isBroken false.
                            result = 1f
                            break@out
                        }
                    }
                }
                if (result == null) {
                    // For example, 30 edge pixels among 1000 interior pixels give 0.03, which is
                    // broken when the metric is 0.03 or more.
                    result = edgePixels / totalPixels.toFloat()
                }
                isBroken = result <= edgeThreshold
            }
            isBroken.also {
                logResult(result, it)
            }
        }
    }

    /**
     * Formats params.id.name, the measured value and the verdict into one message; null values
     * print as null.
     */
    private fun logResult(result: Float?, isBroken: Boolean?) {
        if (a) {
            a("BrokenCreativeDetector", "${params.id.name} result - $result (isBroken - $isBroken)", false)
        }
    }

    companion object {

        /**
         * Luma with the 0.299/0.587/0.114 weights, truncated to an Int; for example, pure red 255
         * gives 76.
         */
        private fun Int.toGray(): Int =
            (0.299f * Color.red(this) + 0.587f * Color.green(this) + 0.114f * Color.blue(this)).toInt()

        /**
         * Euclidean distance between the per-channel ratios of the two color ints.
         */
        private fun Int.colorDistance(color: Int): Float {
            val deltaR = redToRatio(this) - redToRatio(color)
            val deltaG = greenToRatio(this) - greenToRatio(color)
            val deltaB = blueToRatio(this) - blueToRatio(color)
            return sqrt(deltaR * deltaR + deltaG * deltaG + deltaB * deltaB)
        }
    }
}
