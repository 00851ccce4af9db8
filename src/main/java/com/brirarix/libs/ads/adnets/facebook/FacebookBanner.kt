/*
 * Places an Audience Network AdView inside BannerView and forwards its listener callbacks to an
 * AdShowEvent emitter. Setting a size builds the AdView and adds it as a child. onLoadAd then
 * loads it with the listener. A load error emits viewError and completes, a successful load emits
 * viewStarted, and clicks emit viewClicked. Calls must come in the order size, then load, because
 * onLoadAd does nothing while adView is null.
 */
package com.brirarix.libs.ads.adnets.facebook

import android.content.Context
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.brirarix.ads.BannerSize
import com.brirarix.ads.BannerView
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import io.reactivex.ObservableEmitter

class FacebookBanner : BannerView {

  private val log = Logger(FacebookBanner::class, LoggingPackage.AD_NET)
  private var adView: AdView? = null
  /**
   * Assigned only by the four-argument constructor; reading it from onDestroyAd or a listener
   * callback after the one-argument constructor throws UninitializedPropertyAccessException.
   */
  private lateinit var showEmitter: ObservableEmitter<AdShowEvent>
  private var placementId: String? = null
  private var payload: String? = null

  constructor(context: Context) : super(context)

  constructor(
      context: Context,
      placementId: String,
      showEmitter: ObservableEmitter<AdShowEvent>,
      payload: String? = null
  ) : this(context) {
    this.showEmitter = showEmitter
    this.placementId = placementId
    this.payload = payload
  }

  override fun onSetBannerSize(bannerSize: BannerSize) {
    val facebookAdSize = when (bannerSize) {
      BannerSize.SMALL -> AdSize.BANNER_HEIGHT_50
      BannerSize.MEDIUM -> AdSize.BANNER_HEIGHT_50 // We don't support MEDIUM in Facebook provider
      BannerSize.LARGE -> AdSize.BANNER_HEIGHT_90
      else -> AdSize.BANNER_HEIGHT_50
    }
    // Copying the mutable property into a local value lets the null check below smart-cast it.
    val payload = this.payload
    adView = when {
      // With a payload, the AdView is built from the payload and the mapped size is not used.
      payload != null -> AdView(context, placementId, payload)
      else -> AdView(context, placementId, facebookAdSize)
    }
    addView(adView)
  }

  override fun onLoadAd() {
    adView?.let {
      val config = it
          .buildLoadAdConfig()
          ?.withAdListener(facebookAdListener)
          ?.build()
      it.loadAd(config)
    }
  }

  override fun onDestroyAd() {
    showEmitter.onComplete()
    adView?.destroy()
  }

  private val facebookAdListener = object : AdListener {
    override fun onError(ad: Ad, adError: AdError) {
      log.debug("onError", mapOf("type" to LogType.AD_NET, "error" to adError.errorMessage))
      showEmitter.onNext(AdShowEvent.viewError("FailedToLoadBanner, error: ${adError.errorMessage}"))
      showEmitter.onComplete()
    }

    // Loading does not complete the emitter, so later clicks can still be reported.
    override fun onAdLoaded(ad: Ad) {
      log.debug("onAdLoaded", mapOf("type" to LogType.AD_NET))
      showEmitter.onNext(AdShowEvent.viewStarted())
    }

    override fun onLoggingImpression(ad: Ad) {
      log.debug("onLoggingImpression", mapOf("type" to LogType.AD_NET))
    }

    override fun onAdClicked(ad: Ad) {
      log.debug("onAdClicked", mapOf("type" to LogType.AD_NET))
      showEmitter.onNext(AdShowEvent.viewClicked())
    }

  }

}
