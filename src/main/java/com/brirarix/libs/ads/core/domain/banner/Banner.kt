/*
 * Double-buffers a banner ad inside the caller's RelativeLayout. Two full-size layers are stacked:
 * the visible current layer shows an ad, and the invisible next layer holds a preloaded one.
 * addBannerView loads into the next layer, swapBanners moves that ad to the current layer, and
 * removeBannerView destroys and detaches both. Checks and view changes run on the UI thread
 * through RxUtils, and both layers find their ad by the "BannerAd" tag that BannerLayout sets.
 */
package com.brirarix.libs.ads.core.domain.banner

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.brirarix.ads.BannerView
import com.brirarix.libs.ads.core.utils.RxUtils
import com.brirarix.libs.ads.core.utils.randomUUIDv3

class Banner(val context: Context, relativeLayout: RelativeLayout, val id: String = String.randomUUIDv3()) {

    internal val currentView: BannerLayout = BannerLayout(context)
    internal val nextView: BannerLayout = BannerLayout(context)

    /**
     * The next layer is added last, so it is drawn on top and must start invisible or it would
     * cover the ad being shown.
     */
    init {
        relativeLayout.addView(currentView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        relativeLayout.addView(nextView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        currentView.visibility = View.VISIBLE
        nextView.visibility = View.INVISIBLE
    }

    fun addBannerView(bannerView: BannerView) {
        nextView.addBannerView(bannerView)
    }

    /**
     * The next layer counts as holding a cached ad whenever it has any child, and the check is
     * read on the UI thread.
     */
    fun hasAdCached() =
            RxUtils.getOnUiThread { nextView.childCount > 0 }

    fun isShowingAnAd() =
            RxUtils.getOnUiThread { currentView.childCount > 0 }

    fun removeBannerView() {
        // Both ads are looked up before the UI-thread block, so the block acts on the ads that
        // were present at call time.
        val nextBannerView = nextView.findViewWithTag<BannerView>("BannerAd")
        val currentBannerView = currentView.findViewWithTag<BannerView>("BannerAd")

        RxUtils.executeOnUiThread {
            currentBannerView?.destroy()
            nextBannerView?.destroy()

            nextBannerView?.let { nextView.removeView(nextBannerView) }
            currentBannerView?.let { currentView.removeView(currentBannerView) }
        }
    }

    fun swapBanners() {
        RxUtils.executeOnUiThread {
            // When nothing is preloaded the swap does nothing, and the current ad stays.
            val bannerView = nextView.findViewWithTag<View>("BannerAd") as? BannerView
            bannerView?.let {
                (currentView.findViewWithTag<View>("BannerAd") as? BannerView)?.destroy()
                // The next layer is emptied before its ad is added to the current layer, because a
                // view can have only one parent; the current layer's own add then clears the
                // destroyed old ad.
                nextView.removeAllViews()
                currentView.addBannerView(bannerView)
            }
        }
    }
}
