/*
 * Layout that hosts at most one BannerView, which it finds again through a fixed view tag.
 * addBannerView attaches a banner that fills the container. removeBannerView destroys the banner's
 * ad before detaching it and only logs a warning when no tagged banner is present.
 */
package com.eldatec.libs.ads.core.domain.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

class BannerContainer(context: Context?, attributeSet: AttributeSet) :
    RelativeLayout(context, attributeSet) {
  private val log = WildlifeLogging(this, LoggingPackage.DISPLAY)
  /**
   * The lookup key that ties bannerView, addBannerView and removeBannerView together.
   */
  private val BANNER_VIEW_TAG = "BannerAd"
  /**
   * Searches this view and its descendants on every read, so it returns null once the banner has
   * been removed.
   */
  val bannerView: BannerView?
    get() = findViewWithTag<View>(BANNER_VIEW_TAG) as BannerView?

  fun addBannerView(bannerView: BannerView) {
    addView(
        bannerView,
        LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT,
        ),
    )
    // Without this tag, neither bannerView nor removeBannerView could find the added banner again.
    bannerView.tag = BANNER_VIEW_TAG
  }

  fun removeBannerView() {
    if (findViewWithTag<View>(BANNER_VIEW_TAG) == null) {
      log.warning(
          "trying to remove a non existing banner",
          mapOf("type" to LogType.DISPLAY, "bannerTag" to BANNER_VIEW_TAG),
      )
    } else {
      val bannerView = findViewWithTag<View>(BANNER_VIEW_TAG) as BannerView
      // The ad is destroyed before the view is detached, so the BannerView subclass tears down its
      // ad while still attached.
      bannerView.destroy()
      removeView(bannerView)
    }
  }
}
