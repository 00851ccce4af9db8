/*
 * Base view for a banner ad that picks its size the first time it is laid out. On the first size
 * change it converts the pixel dimensions to dp and walks the SMALL, MEDIUM, LARGE list, keeping
 * the last size that fits. When a size fits, it pins its own layout params to the measured pixels,
 * then calls onSetBannerSize followed by onLoadAd. Subclasses supply those two hooks and
 * onDestroyAd, which destroy() forwards to.
 */
package com.eldatec.libs.ads.core.domain.banner

import android.content.Context
import android.widget.RelativeLayout

abstract class BannerView(context: Context?) : RelativeLayout(context) {

  /**
   * Stays null until a size fits, so a later size change retries the choice; once set, the choice
   * is never made again.
   */
  private var bannerSize: BannerSize? = null
  /**
   * The search assumes this order runs from smallest to largest.
   */
  private val bannerSizes = listOf(BannerSize.SMALL, BannerSize.MEDIUM, BannerSize.LARGE)

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)

    if (bannerSize == null) {
      // Width is the receiver and height the argument.
      bannerSize = w.getBiggestBannerSizeForView(h, context)
      bannerSize?.let {
        (layoutParams as LayoutParams)
            .apply {
              height = h
              width = w
            }
            .also { layoutParams = it }
        onSetBannerSize(it)
        onLoadAd()
      }
    }
  }

  private fun Int.getBiggestBannerSizeForView(
      parentHeight: Int,
      mContext: Context,
  ): BannerSize? {
    val conversionRatio = mContext.resources.displayMetrics.density
    // For example, 700 by 120 pixels at density 2.0 becomes 350 by 60 dp.
    val adHeightDp = (parentHeight / conversionRatio).toInt()
    val adWidthDp = (this / conversionRatio).toInt()

    var previousSize: BannerSize? = null
    for (bannerSize in bannerSizes) {
      // The loop stops at the first size that does not fit, so a larger size later in the list is
      // never reached.
      if (adWidthDp >= bannerSize.width && adHeightDp >= bannerSize.height) {
        previousSize = bannerSize
      } else {
        // Returns null when even SMALL does not fit.
        return previousSize
      }
    }
    return previousSize
  }

  fun destroy() {
    onDestroyAd()
  }

  abstract fun onSetBannerSize(bannerSize: BannerSize?)

  abstract fun onDestroyAd()

  abstract fun onLoadAd()
}
