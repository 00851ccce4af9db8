/*
 * A BannerView that wraps a MyTargetView and loads it from a bid id. The four-argument constructor
 * sets up the inner view and its BannerListener, which reports to the show emitter. The BannerView
 * hooks then set the size, load the bid and tear down. showAdView attaches the inner view so it
 * can be seen.
 */
package com.brirarix.libs.ads.adnets.mytarget

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.my.target.ads.MyTargetView
import com.brirarix.ads.BannerSize
import com.brirarix.ads.BannerView
import com.brirarix.libs.ads.adnets.mytarget.listeners.BannerListener
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import io.reactivex.ObservableEmitter

internal class MyTargetBanner : BannerView {

    private val logger = Logger(MyTargetBanner::class, LoggingPackage.AD_NET)
    /**
     * lateinit fields: these and the fields below are set only by the four-argument constructor,
     * so an instance made with the one-argument constructor throws when the hooks below touch
     * them.
     */
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>

    private var slotId: Int? = null
    private lateinit var bidId: String
    private lateinit var adView: MyTargetView

    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        slotId: Int,
        bidId: String,
        showEmitter: ObservableEmitter<AdShowEvent>
    ) : this(context) {
        this.showEmitter = showEmitter
        this.slotId = slotId
        this.bidId = bidId
        adView = MyTargetView(context)
        // Automatic refresh is turned off, so the banner keeps showing the ad from this one bid.
        adView.setRefreshAd(false)
        adView.setListener(BannerListener(this, showEmitter, logger))
        adView.setSlotId(slotId)
    }

    fun showAdView() {
        // The inner view fills this container, using MATCH_PARENT for both width and height.
        addView(adView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        adView.visibility = View.VISIBLE

    }

    override fun onSetBannerSize(bannerSize: BannerSize) {
        // SMALL and MEDIUM both map to 320x50 and only LARGE uses 728x90. Any other size
        // falls back to 320x50.
        val size = when (bannerSize) {
            BannerSize.SMALL -> MyTargetView.AdSize.ADSIZE_320x50
            BannerSize.MEDIUM -> MyTargetView.AdSize.ADSIZE_320x50
            BannerSize.LARGE -> MyTargetView.AdSize.ADSIZE_728x90
            else -> MyTargetView.AdSize.ADSIZE_320x50
        }
        adView.setAdSize(size)
    }

    override fun onLoadAd() {
        logger.debug("[MyTargetBanner] onLoadAd with bidId: $bidId")
        // Loads the ad from the stored bid id, so bidId must be set before this runs.
        adView.loadFromBid(bidId)
    }

    override fun onDestroyAd() {
        // The show stream is completed before the native view is destroyed.
        showEmitter.onComplete()
        adView.destroy()
    }
}
