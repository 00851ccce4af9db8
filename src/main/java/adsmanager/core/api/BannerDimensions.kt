package adsmanager.core.api

import kotlin.math.roundToInt

/**
 * Width and height of a banner, both in density-independent pixels (dp)
 * and in screen pixels.
 */
data class BannerDimensions(
    val width: Double,
    val height: Double,
    val widthPx: Int,
    val heightPx: Int,
) {
    companion object {
        val ZERO = BannerDimensions(0.0, 0.0, 0, 0)

        // Create BannerDimensions with both pixel and DP values.

        fun ofPx(widthPx: Int, heightPx: Int, density: Float): BannerDimensions {
            // A density of zero or below gives 0 dp instead of dividing by zero. For example, 640
            // px at density 2.0 gives 320 dp.
            return BannerDimensions(
                width = if (density > 0) widthPx / density.toDouble() else 0.0,
                height = if (density > 0) heightPx / density.toDouble() else 0.0,
                widthPx = widthPx,
                heightPx = heightPx,
            )
        }

        /**
         * Pixels are rounded to the nearest integer, so 50 dp at density 2.625 gives 131.25,
         * stored as 131 px. Density is not checked here.
         */
        fun ofDp(width: Double, height: Double, density: Float): BannerDimensions {
            return BannerDimensions(
                width = width,
                height = height,
                widthPx = (width * density).roundToInt(),
                heightPx = (height * density).roundToInt(),
            )
        }
    }
}
