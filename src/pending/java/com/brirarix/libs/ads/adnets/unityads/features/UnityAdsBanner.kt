/*
 * Hosts a Unity Ads banner inside the library's BannerView and reports its lifecycle to a show
 * emitter. The secondary constructor supplies the placement, emitter and a view-adding function.
 * onSetBannerSize then builds the Unity banner and registers this object as its listener, and this
 * must happen before onLoadAd can start a load. A loaded banner is attached and emits viewStarted,
 * a failed load emits an error and completes, and onDestroyAd completes the stream and destroys
 * any banner that was built.
 */
package com.brirarix.libs.ads.adnets.unityads.features

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.brirarix.ads.BannerSize
import com.brirarix.ads.BannerView
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.UnityBannerSize
import com.unity3d.services.banners.BannerView as UnityBannerView

import io.reactivex.ObservableEmitter

class UnityAdsBanner(
    context: Context
) : BannerView(context),
    UnityBannerView.IListener {

    private val log = Logger(
        loggerClass = UnityAdsBanner::class,
        loggingPackage = LoggingPackage.AD_NET
    )

    lateinit var bannerView: UnityBannerView

    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>

    private lateinit var placement: String

    /**
     * Called to attach the loaded banner, which lets callers place it somewhere other than this
     * view.
     */
    private lateinit var addViewFn: (View, ViewGroup.LayoutParams) -> Unit

    constructor(
        context: Context,
        placementId: String,
        showEmitter: ObservableEmitter<AdShowEvent>,
        addViewFn: ((View, ViewGroup.LayoutParams) -> Unit)? = null
    ) : this(context) {
        this.showEmitter = showEmitter
        placement = placementId
        // When no function is given, the banner is added to this view with its own addView.
        this.addViewFn = addViewFn ?: { v, p ->
            addView(v, p)
        }
    }

    override fun onDestroyAd() {
        showEmitter.onComplete()
        // The banner exists only after onSetBannerSize, so destroying before a size was set just
        // completes the stream.
        if(isBannerPropInitialized()) {
            bannerView.destroy()
        }
    }

    override fun onLoadAd() {
        // Without a prior onSetBannerSize no banner exists and this call does nothing.
        if(isBannerPropInitialized()) {
            bannerView.load()
        }
    }

    fun isBannerPropInitialized() = this::bannerView.isInitialized

    override fun onSetBannerSize(bannerSize: BannerSize?) {
        val unityBannerSize = getUnityBannerSize(bannerSize)
        // The context must be an Activity; any other context throws a ClassCastException here.
        // Calling this again replaces the earlier banner object.
        bannerView = UnityBannerView(context as Activity, placement, unityBannerSize)
        bannerView.listener = this
    }

    fun getUnityBannerSize(bannerSize: BannerSize?): UnityBannerSize {
        // A null size falls back to BannerSize.SMALL, whose width and height are passed through
        // unchanged.
        val size = bannerSize ?: BannerSize.SMALL
        return UnityBannerSize(size.width, size.height)
    }

    override fun onBannerLoaded(bannerAdView: UnityBannerView?) {
        log.debug("onAdLoaded", mapOf("type" to LogType.AD_NET))
        // Fills the parent and is centered in it, so the banner sits in the middle of whatever
        // container addViewFn uses.
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        addViewFn.invoke(bannerView, layoutParams)
        bannerView.visibility = View.VISIBLE
        showEmitter.onNext(AdShowEvent.viewStarted())
    }

    override fun onBannerClick(bannerAdView: UnityBannerView?) {
        log.debug("onAdClicked", mapOf("type" to LogType.AD_NET))
        showEmitter.onNext(AdShowEvent.viewClicked())
    }

    override fun onBannerFailedToLoad(bannerAdView: UnityBannerView?, errorInfo: BannerErrorInfo?) {
        log.debug("onAdFailedToLoad", mapOf("type" to LogType.AD_NET))
        // A missing errorInfo still produces a readable message, so the viewError event always
        // carries some text.
        val error = if (errorInfo != null) {
            "ErrorCode: ${errorInfo.errorCode}, ErrorMessage: ${errorInfo.errorMessage}"
        } else {
            "Error not defined"
        }
        showEmitter.onNext(AdShowEvent.viewError("FailedToLoadBanner, $error"))
        showEmitter.onComplete()
    }

    // will do nothing
    override fun onBannerLeftApplication(bannerView: UnityBannerView?) { }
}
