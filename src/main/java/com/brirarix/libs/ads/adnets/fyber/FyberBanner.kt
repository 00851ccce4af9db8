/*
 * Shows a banner from the Fyber Inneractive SDK inside a BannerView and reports what happens to it
 * on an RxJava emitter as AdShowEvent values. The three-argument constructor creates the ad spot,
 * attaches an ad-view unit controller and registers spotListener. onLoadAd then requests an ad for
 * the placement. On success the listener attaches display callbacks and binds the controller's
 * view into this banner. A failure on load or on display pushes a viewError and completes the
 * emitter, so no later events reach subscribers.
 */
package com.brirarix.libs.ads.adnets.fyber

import android.content.Context

import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import com.brirarix.ads.BannerSize
import com.brirarix.ads.BannerView
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.infrastructure.log.Logger

import io.reactivex.ObservableEmitter

internal class FyberBanner : BannerView {

    val log = Logger(FyberBanner::class, LoggingPackage.AD_NET)

    /**
     * Handles the outcome of spot.requestAd. Each callback runs after onLoadAd and reports through
     * showEmitter, which only the three-argument constructor sets.
     */
    private val spotListener = object : InneractiveAdSpot.RequestListener {
        override fun onInneractiveSuccessfulAdRequest(ad: InneractiveAdSpot) {

            log.debug("onInneractiveSuccessfulAdRequest", mapOf("type" to LogType.AD_NET))

            // The cast relies on the InneractiveAdViewUnitController that the constructor added to
            // the spot.
            val controller = spot?.selectedUnitController as InneractiveAdViewUnitController
            controller.eventsListener = object : InneractiveAdViewEventsListener {
                override fun onAdImpression(adSpot: InneractiveAdSpot) {
                    log.debug("onAdImpression", mapOf("type" to LogType.AD_NET))

                    // An impression is reported as both events at once, started first, so
                    // subscribers see a whole view without waiting for another callback.
                    showEmitter.onNext(AdShowEvent.viewStarted())
                    showEmitter.onNext(AdShowEvent.viewCompleted())
                }

                override fun onAdClicked(adSpot: InneractiveAdSpot) {
                    log.debug("onAdClicked", mapOf("type" to LogType.AD_NET))

                    showEmitter.onNext(AdShowEvent.viewClicked())
                }

                override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot) {
                    log.debug("onAdWillCloseInternalBrowser", mapOf("type" to LogType.AD_NET))
                }

                override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot) {
                    log.debug("onAdWillOpenExternalApp", mapOf("type" to LogType.AD_NET))
                }

                override fun onAdEnteredErrorState(adSpot: InneractiveAdSpot, error: InneractiveUnitController.AdDisplayError) {
                    log.debug("onAdEnteredErrorState", mapOf("type" to LogType.AD_NET))

                    // Display errors end the stream: once onComplete has run, the emitter drops
                    // any later click or impression events for this banner.
                    showEmitter.onNext(AdShowEvent.viewError("FailedToDisplayBanner, Error: ${error.message}"))
                    showEmitter.onComplete()
                }

                override fun onAdExpanded(adSpot: InneractiveAdSpot) {
                    log.debug("onAdExpanded", mapOf("type" to LogType.AD_NET))
                }

                override fun onAdResized(adSpot: InneractiveAdSpot) {
                    log.debug("onAdResized", mapOf("type" to LogType.AD_NET))
                }

                override fun onAdCollapsed(adSpot: InneractiveAdSpot) {
                    log.debug("onAdCollapsed", mapOf("type" to LogType.AD_NET))
                }
            }

            // Bind view
            controller.bindView(this@FyberBanner)
        }

        override fun onInneractiveFailedAdRequest(adSpot: InneractiveAdSpot, errorCode: InneractiveErrorCode) {
            val logMap = mapOf(
                "type" to LogType.AD_NET)

            log.debug("onInneractiveFailedAdRequest", logMap)

            showEmitter.onNext(AdShowEvent.viewError("FailedToLoadBanner, Error: $errorCode"))
            showEmitter.onComplete()
        }
    }

    /**
     * Null until the three-argument constructor runs. With only the context constructor it stays
     * null, so onLoadAd and onDestroyAd do nothing and placementId is never read.
     */
    var spot : InneractiveAdSpot? = null
    private lateinit var placementId : String
    private lateinit var showEmitter : ObservableEmitter<AdShowEvent>

    constructor(context: Context) : super(context)

    /**
     * The unit controller and listener are attached before any requestAd, because the success
     * callback reads the spot's selected unit controller.
     */
    constructor(context: Context, placementId: String, currentAdsShowEmitter: ObservableEmitter<AdShowEvent>) : this(context) {
        this.placementId = placementId
        this.showEmitter = currentAdsShowEmitter
        spot = InneractiveAdSpotManager.get().createSpot()
        spot?.addUnitController(InneractiveAdViewUnitController())
        spot?.requestListener = spotListener
    }

    override fun onLoadAd() {
        // The result arrives later on spotListener, not as a return value.
        spot?.requestAd(InneractiveAdRequest(placementId))
    }

    override fun onDestroyAd() {
        // Releases the spot, but the spot field still refers to the destroyed instance.
        spot?.destroy()
    }

    /**
     * Does nothing, so any BannerSize passed in has no effect on Fyber banners.
     */
    override fun onSetBannerSize(bannerSize: BannerSize) {}

}
