/*
 * Wraps a MoPubView inside the app's BannerView and reports its lifecycle as AdShowEvent values on
 * an RxJava Observable. Construction sets the ad unit and registers this class as the banner
 * listener. onSetBannerSize then picks the MoPub height, and onLoadAd starts loading. A successful
 * load attaches the MoPubView as a full-size child and emits viewStarted. A failure emits an error
 * and completes the stream, and onDestroyAd also completes it and then destroys the MoPubView.
 * Expand and collapse are only logged.
 */
package com.brirarix.libs.ads.adnets.mopub

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView
import com.mopub.mobileads.MoPubView.BannerAdListener
import com.mopub.mobileads.MoPubView.MoPubAdSize
import com.brirarix.ads.BannerSize
import com.brirarix.ads.BannerView
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import io.reactivex.ObservableEmitter

class MopubBanner(
    context: Context,
    private val showEmitter: ObservableEmitter<AdShowEvent>,
    placementId: String
) : BannerView(context), BannerAdListener {
    private val log = Logger(MopubBanner::class, LoggingPackage.AD_NET)
    /**
     * Created with this view's own context. Every use goes through a safe call.
     */
    private var mopubBanner: MoPubView? = MoPubView(this.context)

    init {
        // The ad unit and listener are set here, before any onLoadAd call, so the load targets the
        // right unit and its callbacks reach this class.
        mopubBanner?.adUnitId = placementId
        mopubBanner?.bannerAdListener = this
    }

    override fun onSetBannerSize(bannerSize: BannerSize) {
        mopubBanner?.setAdSize(
            bannerSize?.let {
                // LARGE maps to HEIGHT_90. Every other size, and a missing one, falls back to
                // HEIGHT_50.
                when (it) {
                    BannerSize.LARGE -> MoPubAdSize.HEIGHT_90
                    else -> MoPubAdSize.HEIGHT_50
                }
            } ?: MoPubAdSize.HEIGHT_50
        )
    }

    override fun onLoadAd() {
        mopubBanner?.loadAd()
    }

    override fun onDestroyAd() {
        // Completes the stream first and then releases the MoPubView. Any later event on this
        // emitter is dropped.
        showEmitter.onComplete()
        mopubBanner?.destroy()
    }

    override fun onBannerLoaded(banner: MoPubView) {
        // Removing first keeps a repeated load from adding the same view twice, since Android
        // throws if a child that already has a parent is added again.
        removeView(mopubBanner)
        addView(
            mopubBanner,
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        mopubBanner?.visibility = View.VISIBLE
        showEmitter.onNext(AdShowEvent.viewStarted())
    }

    override fun onBannerFailed(banner: MoPubView, errorCode: MoPubErrorCode) {
        log.debug(
            "onBannerFailed",
            mapOf(
                "type" to LogType.AD_NET,
                "banner" to banner,
                "errorCode" to errorCode
            )
        )
        // The error code's string form follows a fixed prefix, e.g. "FailedToDisplayBanner,
        // ErrorCode: " plus the code.
        showEmitter.onNext(AdShowEvent.viewError("FailedToDisplayBanner, ErrorCode: " + errorCode))
        // A failed load ends the stream, so events from any later load of this banner don't reach
        // subscribers.
        showEmitter.onComplete()
    }

    override fun onBannerClicked(banner: MoPubView) {
        log.debug("onBannerClicked", mapOf("type" to LogType.AD_NET))
        showEmitter.onNext(AdShowEvent.viewClicked())
    }

    override fun onBannerExpanded(banner: MoPubView) {
        log.debug("onBannerExpanded", mapOf("type" to LogType.AD_NET))
    }

    override fun onBannerCollapsed(banner: MoPubView) {
        log.debug("onBannerCollapsed", mapOf("type" to LogType.AD_NET))
    }
}
