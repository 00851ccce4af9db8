/*
 * Wraps an AdMob AdView in a BannerView so the shared banner container can size, load and destroy
 * it, and turns AdMob listener callbacks into AdShowEvents on the emitter handed in by the
 * provider. The secondary constructor is the only place the view, request and emitter are set, so
 * instances need to be built through it. The view is attached to this layout only after a load
 * succeeds, and a failed load ends the event stream.
 */
package com.eldatec.libs.ads.adnets.admob

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.eldatec.libs.ads.core.domain.banner.BannerSize
import com.eldatec.libs.ads.core.domain.banner.BannerView
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

import io.reactivex.ObservableEmitter

class AdmobBanner(context: Context?) : BannerView(context) {

    private val log = WildlifeLogging(this, LoggingPackage.AD_NET)

    private lateinit var adView: AdView
    private lateinit var adRequest: AdRequest
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>

    /**
     * admobBannerListener is declared below, but as a property initializer it runs in the primary
     * constructor, before this body, so it is already set when it is assigned here.
     */
    constructor(context: Context, placementId: String, request: AdRequest, showEmitter: ObservableEmitter<AdShowEvent>) : this(context) {
        this.showEmitter = showEmitter
        this.adView = AdView(context)
        this.adView.adUnitId = placementId
        this.adView.adListener = admobBannerListener
        this.adRequest = request
    }

    /**
     * A null size is ignored and the view keeps whatever size it already had.
     */
    override fun onSetBannerSize(bannerSize: BannerSize?) {
        bannerSize?.let {
            when (it) {
                BannerSize.SMALL -> adView.setAdSize(AdSize.BANNER)
                BannerSize.MEDIUM -> adView.setAdSize(AdSize.FULL_BANNER)
                BannerSize.LARGE -> adView.setAdSize(AdSize.LEADERBOARD)
            }
        }
    }

    override fun onLoadAd() {
        adView.loadAd(adRequest)
    }

    override fun onDestroyAd() {
        adView.destroy()
    }

    private val admobBannerListener = object : AdListener() {

        override fun onAdLoaded() {
            log.debug("onAdLoaded", mapOf("type" to LogType.AD_NET))

            // The view is attached only once an ad has loaded, and it fills this layout in both
            // directions.
            this@AdmobBanner.addView(adView, RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            ))
            adView.visibility = View.VISIBLE

            // A banner has no separate completion, so start and completion are both reported as
            // soon as it loads.
            showEmitter.onNext(AdShowEvent.viewStarted())
            showEmitter.onNext(AdShowEvent.viewCompleted())
        }

        override fun onAdFailedToLoad(errorCode: Int) {
            log.debug("onAdFailedToLoad", mapOf("type" to LogType.AD_NET))

            // Completing after the error ends the stream, so no later events from this banner
            // reach the subscriber.
            showEmitter.onNext(AdShowEvent.viewError())
            showEmitter.onComplete()
        }

        // A tap fires both opening and clicking; only the click reports viewClicked.
        override fun onAdOpened() {
            log.debug("onAdOpened", mapOf("type" to LogType.AD_NET))
        }

        override fun onAdClicked() {
            log.debug("onAdClicked", mapOf("type" to LogType.AD_NET))

            showEmitter.onNext(AdShowEvent.viewClicked())
        }
    }
}
