/*
 * Wraps Smaato's banner widget inside the app's BannerView container and reports its lifecycle as
 * AdShowEvent values on an emitter given at construction. The three-argument constructor creates
 * the Smaato view and attaches the listener. onSetBannerSize then maps the app's size to a Smaato
 * size and starts the load. The Smaato view joins this container only on the impression callback,
 * which emits viewStarted and viewCompleted around the re-attach, while a load failure emits
 * viewError and completes the stream.
 */
package com.eldatec.libs.ads.adnets.smaato

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.smaato.sdk.banner.ad.BannerAdSize
import com.smaato.sdk.banner.widget.BannerError
import com.eldatec.libs.ads.core.domain.banner.BannerSize
import com.eldatec.libs.ads.core.domain.banner.BannerView
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging
import io.reactivex.ObservableEmitter

class SmaatoBanner : BannerView {

    private val log =
        WildlifeLogging(this, LoggingPackage.AD_NET)

    private val eventListener = object : com.smaato.sdk.banner.widget.BannerView.EventListener {
        override fun onAdImpression(banner: com.smaato.sdk.banner.widget.BannerView) {
            log.debug("onAdImpression", mapOf("type" to LogType.AD_NET))
            showEmitter.onNext(AdShowEvent.viewStarted())
            // Re-attach the Smaato view so it fills this container
            removeView(smaatoBanner)
            addView(
                smaatoBanner,
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
            )
            smaatoBanner?.visibility = View.VISIBLE
            // viewCompleted follows viewStarted on the same impression; the stream stays open, so
            // later clicks still reach the emitter.
            showEmitter.onNext(AdShowEvent.viewCompleted())
        }

        // Expiry is only logged; subscribers get no event.
        override fun onAdTTLExpired(banner: com.smaato.sdk.banner.widget.BannerView) {
            log.debug("onAdTTLExpired", mapOf("type" to LogType.AD_NET))
        }

        override fun onAdClicked(banner: com.smaato.sdk.banner.widget.BannerView) {
            log.debug("onAdClicked", mapOf("type" to LogType.AD_NET))
            showEmitter.onNext(AdShowEvent.viewClicked())
        }
        override fun onAdFailedToLoad(banner: com.smaato.sdk.banner.widget.BannerView, error : BannerError) {
            log.debug("onAdFailedToLoad", mapOf("type" to LogType.AD_NET))
            showEmitter.onNext(AdShowEvent.viewError())
            // Failure is terminal: after onComplete, RxJava drops any later onNext on this
            // emitter, such as a click.
            showEmitter.onComplete()
        }

        override fun onAdLoaded(banner: com.smaato.sdk.banner.widget.BannerView) {
            log.debug("onAdLoaded", mapOf("type" to LogType.AD_NET))
        }
    }

    private lateinit var placementId: String
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>

    /**
     * Stays null with the one-argument constructor, which makes every ?. call on it a no-op.
     */
    private var smaatoBanner: com.smaato.sdk.banner.widget.BannerView? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context, placementId: String, showEmitter: ObservableEmitter<AdShowEvent>) : this(context) {
        this.placementId = placementId
        this.showEmitter = showEmitter
        smaatoBanner = com.smaato.sdk.banner.widget.BannerView(this.context)
        smaatoBanner?.setEventListener(eventListener)
    }

    override fun onSetBannerSize(bannerSize: BannerSize?) {
        // Example: SMALL, MEDIUM and null all give 320x50; only LARGE gives 728x90.
        val size = when(bannerSize) {
            BannerSize.SMALL -> BannerAdSize.XX_LARGE_320x50
            BannerSize.MEDIUM -> BannerAdSize.XX_LARGE_320x50
            BannerSize.LARGE -> BannerAdSize.LEADERBOARD_728x90
            else -> BannerAdSize.XX_LARGE_320x50
        }
        // Loading starts here because onLoadAd is empty; when smaatoBanner is null the call is
        // skipped, and the lateinit placementId is never read.
        smaatoBanner?.loadAd(placementId, size)
    }

    override fun onDestroyAd() {
        // Releases the Smaato view only; the emitter is not completed and the view is not removed
        // from this container.
        smaatoBanner?.destroy()
    }

    override fun onLoadAd() {
    }
}
