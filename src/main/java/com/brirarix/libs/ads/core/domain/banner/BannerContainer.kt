/*
 * Hosts BannerView children and finds them again by a fixed view tag instead of keeping a
 * reference. addBannerView stretches the banner to fill the container and tags it.
 * removeBannerView looks up that tag, destroys the banner's ad and detaches it, or only logs a
 * warning when no view carries the tag.
 */
package com.brirarix.libs.ads.core.domain.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage

class BannerContainer(context: Context?, attributeSet: AttributeSet) : RelativeLayout(context, attributeSet) {

    private val log =
        Logger(BannerContainer::class, LoggingPackage.DISPLAY, false)

    private val bannerViewTag = "BannerAd"

    /**
     * Returns the first view found with the banner tag, or null; the cast throws if a view that is
     * not a BannerView carries the same tag.
     */
    val bannerView: BannerView?
        get() = findViewWithTag<View>(bannerViewTag) as BannerView?

    fun addBannerView(bannerView: BannerView) {
        addView(bannerView, LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
        bannerView.tag = bannerViewTag
    }

    fun removeBannerView() {
        val bannerView = findViewWithTag<View>(bannerViewTag)
        if (bannerView == null) {
            log.warning(
                "trying to remove a non existing banner", mapOf(
                    "type" to LogType.DISPLAY,
                    "bannerTag" to bannerViewTag
                )
            )
        } else {
            bannerView as BannerView
            // destroy() runs before removeView, so the subclass's onDestroyAd cleanup happens
            // while the view is still attached.
            bannerView.destroy()
            removeView(bannerView)
        }
    }
}
