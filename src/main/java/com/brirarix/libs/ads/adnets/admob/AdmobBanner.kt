/*
 * Shows a Google Mobile Ads banner inside a BannerView and reports its load, failure and click
 * events on the show emitter given at construction. The four-argument constructor creates the
 * AdView with its ad unit, listener and request. onSetAdaptiveBannerSize then sets the size, which
 * the Ads SDK needs before onLoadAd loads the banner. onDestroyAd ends the stream and destroys the
 * AdView two seconds later.
 */
package com.brirarix.libs.ads.adnets.admob

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.brirarix.ads.BannerSize
import com.brirarix.ads.BannerView
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.utils.RxUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class AdmobBanner : BannerView {

    private val log = Logger(AdmobBanner::class, LoggingPackage.AD_NET)
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>
    private lateinit var adView: AdView
    private lateinit var adRequest: AdRequest

    private val admobBannerListener = object : AdListener() {
        override fun onAdLoaded() {
            log.debug("onAdLoaded", mapOf("type" to LogType.AD_NET))
            // The AdView is attached only on its first load; a later load goes into the same
            // parent, since adding a view that already has a parent throws.
            if (adView.parent == null) {
                addView(adView, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
            adView.visibility = VISIBLE
            showEmitter.onNext(AdShowEvent.viewStarted())
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            log.debug("onAdFailedToLoad", mapOf(
                    "type" to LogType.AD_NET,
                    "error_code" to loadAdError.code,
                    "error_message" to loadAdError.message
            ))
            // A load failure ends the stream with a viewError carrying the SDK's error code and
            // message.
            showEmitter.onNext(AdShowEvent.viewError("FailedToLoadBanner, Error: ${loadAdError.code}, message: ${loadAdError.message}"))
            showEmitter.onComplete()
        }

        override fun onAdOpened() {
            log.debug("onAdOpened", mapOf("type" to LogType.AD_NET))
        }

        override fun onAdClicked() {
            log.debug("onAdClicked", mapOf("type" to LogType.AD_NET))
            showEmitter.onNext(AdShowEvent.viewClicked())
        }
    }

    /**
     * Leaves adView, adRequest and showEmitter unset, so sizing, loading and destroying all need
     * the four-argument constructor.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, placementId: String, request: AdRequest, showEmitter: ObservableEmitter<AdShowEvent>) : this(context) {
        this.showEmitter = showEmitter
        this.adView = AdView(context)
        this.adView.adUnitId = placementId
        this.adView.adListener = admobBannerListener
        this.adRequest = request
    }

    /**
     * Fixed banner sizes are ignored; only the adaptive size is applied.
     */
    override fun onSetBannerSize(bannerSize: BannerSize) {}

    override fun onSetAdaptiveBannerSize(width: Int, height: Int) {
        // The width arrives in pixels and is converted to dp, using density 1 when the reported
        // density is not positive; for example, 1080 px at density 2.75 gives 392 dp.
        val density = context.resources.displayMetrics.density.takeIf { it > 0 } ?: 1F
        adView.adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (width / density).toInt())
    }

    override fun onLoadAd() {
        adView.loadAd(adRequest)
    }

    override fun onDestroyAd() {
        // After a two-second timer, this completes the emitter and destroys the AdView on the main
        // thread; the subscription is handed to RxUtils.
        RxUtils.addToSubscriptions(Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: Consumer<Long> {
                    override fun accept(t: Long?) {
                        showEmitter.onComplete()
                        adView.destroy()
                    }
                })
        )
    }
}
