/*
 * Holds a banner offset in both dp and pixels.
 */
package adsmanager.core.api

data class BannerOffset(
    val x: Double,
    val y: Double,
    val xPx: Int,
    val yPx: Int,
) {
    companion object {
        val ZERO = BannerOffset(0.0, 0.0, 0, 0)

        // Create BannerOffset from pixel values with DP conversion
        fun ofPx(xPx: Int, yPx: Int, density: Float): BannerOffset {
            // Divides each pixel value by density: 300 px at density 2.0 gives 150.0 dp, and the
            // pixel values are kept unchanged.
            return BannerOffset(
                x = xPx / density.toDouble(),
                y = yPx / density.toDouble(),
                xPx = xPx,
                yPx = yPx,
            )
        }
    }
}
