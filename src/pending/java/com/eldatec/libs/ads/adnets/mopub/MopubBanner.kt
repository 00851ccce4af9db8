/*
 * Wraps a MoPub banner view inside the library's BannerView and turns the banner's listener
 * callbacks into show events. The constructor sets the ad unit and registers this object as
 * listener. The base class then drives size, load and destroy through the on* hooks. A loaded
 * banner is attached as a full-size child, and events then go to the emitter supplied by the
 * caller.
 */
package com.eldatec.libs.ads.adnets.mopub

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView
import com.eldatec.libs.ads.core.domain.banner.BannerSize
import com.eldatec.libs.ads.core.domain.banner.BannerView
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

import io.reactivex.ObservableEmitter

class MopubBanner(
        context: Context?,
        private val showEmitter: ObservableEmitter<AdShowEvent>,
        placementId: String
) :BannerView(context), MoPubView.BannerAdListener {

    private val log = WildlifeLogging(this, LoggingPackage.AD_NET)
    /**
     * Created from the parent view's context once the superclass constructor has run.
     */
    private var mopubBanner: MoPubView? = MoPubView(this.context)

    init {
        mopubBanner?.adUnitId = placementId
        mopubBanner?.setBannerAdListener(this)
    }

    override fun onSetBannerSize(bannerSize: BannerSize?) {
        // Only LARGE maps to the 90 height; any other size, null included, gets 50.
        val adSize = when (bannerSize) {
            BannerSize.LARGE -> MoPubView.MoPubAdSize.HEIGHT_90
            else -> MoPubView.MoPubAdSize.HEIGHT_50
        }
        mopubBanner?.setAdSize(adSize)
    }

    override fun onLoadAd() {
        mopubBanner?.loadAd()
    }

    override fun onDestroyAd() {
        mopubBanner?.destroy()
    }

    override fun onBannerLoaded(banner: MoPubView) {
        // Removing the view first keeps a repeat load from adding it twice, which ViewGroup
        // rejects for a child that already has a parent.
        removeView(mopubBanner)
        addView(mopubBanner, RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ))
        mopubBanner?.visibility = View.VISIBLE
        // Each successful load emits started and then completed, in that order.
        showEmitter.onNext(AdShowEvent.viewStarted())
        showEmitter.onNext(AdShowEvent.viewCompleted())
    }

    override fun onBannerFailed(banner: MoPubView, errorCode: MoPubErrorCode) {
        log.debug("onBannerFailed", mapOf(
                "type" to LogType.AD_NET,
                "banner" to banner,
                "errorCode" to errorCode
        ))
        showEmitter.onNext(AdShowEvent.viewError())
    }

    override fun onBannerClicked(banner: MoPubView) {
        log.debug("onBannerClicked", mapOf(
                "type" to LogType.AD_NET
        ))
        showEmitter.onNext(AdShowEvent.viewClicked())
    }

    /**
     * Expand and collapse are only logged; no show event is emitted.
     */
    override fun onBannerExpanded(banner: MoPubView) {
        log.debug("onBannerExpanded", mapOf(
                "type" to LogType.AD_NET
        ))
    }

    override fun onBannerCollapsed(banner: MoPubView) {
        log.debug("onBannerCollapsed", mapOf(
                "type" to LogType.AD_NET
        ))
    }
}
