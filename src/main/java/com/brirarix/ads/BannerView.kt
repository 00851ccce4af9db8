/*
 * Picks the largest banner size that fits the first time the view gets a size, then gives
 * subclasses the size and pixel dimensions and starts a load. Sizing and loading happen once per
 * instance, and destroy passes teardown to the subclass.
 */
package com.brirarix.ads

import android.content.Context
import android.widget.RelativeLayout

abstract class BannerView(context: Context) : RelativeLayout(context) {

    /**
     * Ordered largest first, so the first match in the loop is the biggest size that fits.
     */
    private val bannerSizes = listOf(BannerSize.LARGE, BannerSize.MEDIUM, BannerSize.SMALL)
    private var mBannerSize: BannerSize? = null

    abstract fun onSetBannerSize(bannerSize: BannerSize)
    open fun onSetAdaptiveBannerSize(width: Int, height: Int) { }
    abstract fun onLoadAd()
    abstract fun onDestroyAd()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Null only before the first size change, so later resizes never pick a size or load
        // again.
        if (mBannerSize == null) {
            val bannerSize = getBiggestBannerSizeForView(w, h, context)
            mBannerSize = bannerSize
            val layoutParams = layoutParams
            layoutParams.height = h
            layoutParams.width = w
            this.layoutParams = layoutParams

            onSetBannerSize(bannerSize)
            onSetAdaptiveBannerSize(w, h)
            onLoadAd()
        }
    }

    private fun getBiggestBannerSizeForView(newW: Int, newH: Int, context: Context): BannerSize {
        val scale = context.resources.displayMetrics.density
        // Converts pixels to dp using density; for example, 640 px at density 2.0 gives 320 dp.
        val heightInDp = (newH / scale).toInt()
        val widthInDp = (newW / scale).toInt()
        var suitableBannerSize: BannerSize? = null
        for (bannerSize in bannerSizes) {
            if (widthInDp >= bannerSize.width && heightInDp >= bannerSize.height) {
                suitableBannerSize = bannerSize
                break
            }
        }
        // Falls back to SMALL when no size fits, even if the view is smaller than SMALL.
        return suitableBannerSize ?: BannerSize.SMALL
    }

    /**
     * Should call this method whenever we received an onDestroy Activity/Fragment call
     */
    fun destroy() {
        onDestroyAd()
    }

}
