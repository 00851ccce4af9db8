/*
 * Base view for a banner ad that picks its ad size from the space it is given. On the first size
 * change that fits at least the smallest BannerSize, it pins its layout params to those pixels,
 * reports the chosen size to the subclass and then asks the subclass to load the ad. After a size
 * is chosen, later size changes are ignored. destroy() forwards to onDestroyAd.
 */
package com.brirarix.libs.ads.core.domain.banner

import android.content.Context
import android.widget.RelativeLayout
import com.eldatec.libs.ads.core.domain.banner.BannerSize

abstract class BannerView(context: Context?) : RelativeLayout(context) {

    private var bannerSize: BannerSize? = null

    /**
     * Must stay ordered from smallest to largest, because the search stops at the first size that
     * does not fit.
     */
    private val bannerSizes = listOf(BannerSize.SMALL, BannerSize.MEDIUM, BannerSize.LARGE)

    abstract fun onLoadAd()
    abstract fun onDestroyAd()
    abstract fun onSetBannerSize(bannerSize: BannerSize?)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // If not even SMALL fits, bannerSize stays null, so the next size change tries again.
        if (bannerSize == null) {
            bannerSize = getBiggestBannerSizeForView(w, h, context)
            bannerSize?.let {
                layoutParams.height = h
                layoutParams.width = w
                // Reassigning layoutParams makes the view apply the changed width and height.
                layoutParams = layoutParams
                onSetBannerSize(bannerSize)
                onLoadAd()
            }
        }
    }

    /**
     * Converts pixels to dp with the display density, truncating fractions: at density 2.0,
     * 720x150 px becomes 360x75 dp. It returns the last size that fits both dimensions before the
     * first one that fails, or null.
     */
    private fun getBiggestBannerSizeForView(
        width: Int,
        height: Int,
        context: Context
    ): BannerSize? {
        var previous: BannerSize? = null
        val displayMetrics = context.resources.displayMetrics
        val defaultDensity = displayMetrics.density
        val heightDp = (height / defaultDensity).toInt()
        val widthDp = (width / defaultDensity).toInt()
        for (bannerSize in bannerSizes) {
            if (widthDp >= bannerSize.width && heightDp >= bannerSize.height) {
                previous = bannerSize
            } else {
                return previous
            }
        }
        return previous
    }

    fun destroy() {
        onDestroyAd()
    }
}
