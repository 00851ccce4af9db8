/*
 * Wraps an AppLovinAdView in a BannerView and relays AppLovin load, display and click callbacks as
 * AdShowEvents on the emitter supplied by the provider. The constructor picks the ad size from the
 * device type, onLoadAd adds the view with a matching pixel height and requests an ad, and
 * onDestroyAd releases it. A failed load emits an error and then completes the stream.
 */
package com.eldatec.libs.ads.adnets.applovin

import android.content.Context
import android.widget.RelativeLayout

import com.applovin.adview.AppLovinAdView
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdkUtils
import com.eldatec.libs.ads.core.domain.banner.BannerSize
import com.eldatec.libs.ads.core.domain.banner.BannerView
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

import io.reactivex.ObservableEmitter

import kotlin.random.Random

class AppLovinBanner(context: Context?) : BannerView(context) {

    private val log = WildlifeLogging(this, LoggingPackage.AD_NET)
    private var adView: AppLovinAdView? = null
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>

    constructor(context: Context, placementId: String, showEmitter: ObservableEmitter<AdShowEvent>) : this(context) {
        // Tablets get the leaderboard size and other devices get the standard banner size.
        val adSize = if (AppLovinSdkUtils.isTablet(context)) {
            AppLovinAdSize.LEADER
        } else {
            AppLovinAdSize.BANNER
        }

        adView = AppLovinAdView(adSize, placementId, context)
        adView?.id = Random.nextInt()
        // The listeners are declared below, but their initializers run in the primary constructor
        // before this body, so they are already set here.
        adView?.adClickListener = clickListener
        adView?.adLoadListener = loadListener
        adView?.adDisplayListener = displayListener

        this.showEmitter = showEmitter
    }

    override fun onLoadAd() {
        // The height follows the ad size picked in the constructor from the device type.
        val adHeightDp = if (AppLovinSdkUtils.isTablet(context)) {
            AppLovinAdSize.LEADER.height
        } else {
            AppLovinAdSize.BANNER.height
        }
        // dpToPx turns the ad height in density-independent pixels into the pixel height the
        // layout params need, while the width fills the parent.
        val heightPx = AppLovinSdkUtils.dpToPx(context,adHeightDp)
        addView(adView, RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            heightPx
        ))

        // The load result arrives through loadListener, and display through displayListener.
        adView?.loadNextAd()
    }

    override fun onSetBannerSize(bannerSize: BannerSize?) {
        // Nothing to do
    }

    override fun onDestroyAd() {
        adView?.destroy()
    }

    private val loadListener = object : AppLovinAdLoadListener {

        override fun adReceived(ad: AppLovinAd) {
            log.debug("adReceived", mapOf("type" to LogType.AD_NET))
        }

        // Completing after the error ends the stream, so later callbacks for this banner reach no
        // subscriber.
        override fun failedToReceiveAd(errorCode: Int) {
            log.debug("failedToReceiveAd", mapOf("type" to LogType.AD_NET))

            showEmitter.onNext(AdShowEvent.viewError())
            showEmitter.onComplete()
        }
    }

    private val displayListener = object : AppLovinAdDisplayListener {

        override fun adDisplayed(ad: AppLovinAd) {
            log.debug("adDisplayed", mapOf("type" to LogType.AD_NET))

            // Start and completion are reported together on display, since a banner has no
            // separate completion.
            showEmitter.onNext(AdShowEvent.viewStarted())
            showEmitter.onNext(AdShowEvent.viewCompleted())
        }

        override fun adHidden(ad: AppLovinAd) {
            // Hiding is only logged and emits no close event.
            log.debug("adHidden", mapOf("type" to LogType.AD_NET))
        }
    }

    private val clickListener = AppLovinAdClickListener {
        log.debug("adClicked", mapOf("type" to LogType.AD_NET))

        showEmitter.onNext(AdShowEvent.viewClicked())
    }
}
