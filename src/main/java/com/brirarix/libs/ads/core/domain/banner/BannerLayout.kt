/*
 * A RelativeLayout that holds at most one banner ad: adding one tags it "BannerAd", clears any
 * earlier children and adds it full size on the UI thread.
 */
package com.brirarix.libs.ads.core.domain.banner

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.brirarix.ads.BannerView
import com.brirarix.libs.ads.core.utils.RxUtils

class BannerLayout : RelativeLayout {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs)

    fun addBannerView(bannerView: BannerView) {
        // The tag is set at once, before the UI-thread add, so lookups by tag in Banner match this
        // view.
        bannerView.tag = "BannerAd"
        RxUtils.executeOnUiThread {
            removeAllViews()
            addView(bannerView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        }
    }
}
