/*
 * Wraps a Facebook Audience Network AdView in a BannerView and forwards its callbacks to an RxJava
 * emitter as AdShowEvent values. onSetBannerSize must run before onLoadAd, because it creates the
 * AdView for the chosen size and adds it to this layout. onLoadAd then builds a load config that
 * carries facebookAdListener. An impression emits viewStarted and then viewCompleted, and a click
 * emits viewClicked. An error emits viewError and completes the emitter.
 */
package com.eldatec.libs.ads.adnets.facebook

import android.content.Context

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.eldatec.libs.ads.core.domain.banner.BannerSize
import com.eldatec.libs.ads.core.domain.banner.BannerView
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

import io.reactivex.ObservableEmitter

internal class FacebookBanner : BannerView {

    private val log = WildlifeLogging(this, LoggingPackage.AD_NET)

    /**
     * A successful load only writes a log entry. Subscribers first hear about the banner when the
     * impression is logged.
     */
    private val facebookAdListener = object : AdListener {
        override fun onError(ad: Ad, adError: AdError) {
            val logMap = mapOf(
                "type" to LogType.AD_NET,
                "error" to adError.errorMessage
            )

            log.debug("onError", logMap)

            showEmitter.onNext(AdShowEvent.viewError())
            showEmitter.onComplete()
        }

        override fun onAdLoaded(ad: Ad) {
            val logMap = mapOf(
                "type" to LogType.AD_NET
            )

            log.debug("onAdLoaded", logMap)
        }

        override fun onLoggingImpression(ad: Ad) {
            val logMap = mapOf(
                "type" to LogType.AD_NET
            )
            log.debug("onLoggingImpression", logMap)

            showEmitter.onNext(AdShowEvent.viewStarted())
            showEmitter.onNext(AdShowEvent.viewCompleted())
        }

        override fun onAdClicked(ad: Ad) {
            val logMap = mapOf(
                "type" to LogType.AD_NET
            )

            log.debug("onAdClicked", logMap)

            showEmitter.onNext(AdShowEvent.viewClicked())
        }
    }

    private var placementId: String? = null
    private var adView: AdView? = null
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>

    constructor(context: Context?) : super(context)

    constructor(context: Context, placementId: String, showEmitter: ObservableEmitter<AdShowEvent>) : this(context) {
        this.showEmitter = showEmitter
        this.placementId = placementId
    }

    /**
     * SMALL, MEDIUM, null and any other value all map to the 50-high size. Only LARGE gets
     * BANNER_HEIGHT_90.
     */
    override fun onSetBannerSize(bannerSize: BannerSize?) {
        val adSize = when (bannerSize) {
            BannerSize.SMALL -> {
                AdSize.BANNER_HEIGHT_50
            }
            BannerSize.MEDIUM -> {
                AdSize.BANNER_HEIGHT_50
            }
            BannerSize.LARGE -> {
                AdSize.BANNER_HEIGHT_90
            }
            else -> {
                AdSize.BANNER_HEIGHT_50
            }
        }
        // Uses the placementId from the three-argument constructor. With the context-only
        // constructor it is null here.
        val newAdView = AdView(context, placementId, adSize)
        adView = newAdView

        addView(newAdView)
    }

    override fun onLoadAd() {
        // If onSetBannerSize has not run, adView is null, so config is null and the ?. call below
        // makes no request.
        val config = adView?.buildLoadAdConfig()?.withAdListener(facebookAdListener)?.build()
        adView?.loadAd(config)
    }

    override fun onDestroyAd() {
        // Destroys only the SDK view. It stays a child of this layout, because nothing removes it.
        adView?.destroy()
    }
}
