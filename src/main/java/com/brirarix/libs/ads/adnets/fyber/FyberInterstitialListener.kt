/*
 * Loads one Fyber fullscreen ad when the listener is constructed and reports the load result once
 * through the cache emitter. After that, it turns the SDK's display callbacks into show events.
 * The init block gives the spot a fullscreen controller, registers this object for request, event
 * and reward callbacks, and sends the request. hasCache reports whether the spot is ready, and
 * show supplies the emitter that the display callbacks write to. Reward handling goes to a handler
 * chosen by ad type.
 */
package com.brirarix.libs.ads.adnets.fyber

import android.app.Activity
import android.content.Context

import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage

import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter

class FyberInterstitialListener(
    private val context: Context,
    adType: AdType,
    placementId: String,
    private val cacheEmitter: SingleEmitter<AdCacheResult>
) : InneractiveAdSpot.RequestListener,
    InneractiveFullscreenAdEventsListener,
    InneractiveFullScreenAdRewardedListener {

    /**
     * Created in init, one per listener, so each instance requests and shows a single ad spot.
     */
    private val spot: InneractiveAdSpot
    private val log: Logger = Logger(FyberInterstitialListener::class, LoggingPackage.AD_NET)
    private val rewardHandler: FyberRewardHandler

    /**
     * Set only by show. Any display or reward callback that arrives before show would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>

    init {
        spot = InneractiveAdSpotManager.get().createSpot()

        // Only REWARDED_VIDEO gets the default handler. Every other AdType gets the empty handler
        // below, so rewards and dismissals add no reward events.
        rewardHandler = if (adType == AdType.REWARDED_VIDEO) {
            FyberDefaultRewardHandler()
        } else {
            // Plain interstitials grant no reward
            object : FyberRewardHandler {
                override fun onAdLoadSucceeded() {
                }

                override fun onAdRewarded(emitter: ObservableEmitter<AdShowEvent>) {
                }

                override fun onAdDismissed(emitter: ObservableEmitter<AdShowEvent>) {
                }
            }
        }

        val controller = InneractiveFullscreenUnitController()
        spot.addUnitController(controller)

        // All listeners are attached before requestAd runs, so the request result and later
        // display events reach this object.
        spot.setRequestListener(this)
        controller.setEventsListener(this)
        controller.setRewardedListener(this)

        val request = InneractiveAdRequest(placementId)
        spot.requestAd(request)
    }

    fun hasCache(): Boolean {
        return spot.isReady
    }

    fun show(emitter: ObservableEmitter<AdShowEvent>) {
        showEmitter = emitter
        try {
            // The cast throws if the selected controller is missing or not fullscreen. A context
            // that is not an Activity becomes null in the next line. The catch turns any throw
            // into viewError followed by onComplete.
            val unitController = spot.selectedUnitController as InneractiveFullscreenUnitController
            unitController.show(context as? Activity)
        } catch (cause: Throwable) {
            showEmitter.onNext(AdShowEvent.viewError("FailedShowingAd, Throwable: ${cause.message}"))
            showEmitter.onComplete()
        }
    }

    override fun onInneractiveSuccessfulAdRequest(ad: InneractiveAdSpot) {
        log.debug("onInneractiveSuccessfulAdRequest", mapOf("type" to LogType.AD_NET))
        rewardHandler.onAdLoadSucceeded()
        // A Single accepts only its first result, so the cache emitter reports just one outcome
        // per listener.
        cacheEmitter.onSuccess(AdCacheResultSuccess())
    }

    override fun onInneractiveFailedAdRequest(ad: InneractiveAdSpot, errorCode: InneractiveErrorCode) {
        log.debug("onInneractiveFailedAdRequest", mapOf("type" to LogType.AD_NET, "error" to errorCode.toString()))
        // A failed load goes out as a successful emission carrying a fail result, not through
        // onError. Subscribers get a value in both cases.
        cacheEmitter.onSuccess(AdCacheResultProviderFail("Error $errorCode"))
    }

    override fun onAdImpression(ad: InneractiveAdSpot) {
        log.debug("onAdImpression", mapOf("type" to LogType.AD_NET))
        // The impression callback is what marks the show as started.
        showEmitter.onNext(AdShowEvent.viewStarted())
    }

    override fun onAdClicked(ad: InneractiveAdSpot) {
        log.debug("onAdClicked", mapOf("type" to LogType.AD_NET))
        showEmitter.onNext(AdShowEvent.viewClicked())
    }

    /**
     * Logged only; no show event is emitted.
     */
    override fun onAdWillCloseInternalBrowser(ad: InneractiveAdSpot) {
        log.debug("onAdWillCloseInternalBrowser", mapOf("type" to LogType.AD_NET))
    }

    /**
     * Logged only; no show event is emitted.
     */
    override fun onAdWillOpenExternalApp(ad: InneractiveAdSpot) {
        log.debug("onAdWillOpenExternalApp", mapOf("type" to LogType.AD_NET))
    }

    override fun onAdEnteredErrorState(ad: InneractiveAdSpot, error: InneractiveUnitController.AdDisplayError) {
        log.debug("onAdEnteredErrorState", mapOf("type" to LogType.AD_NET))
        // A display error is terminal: the stream completes and no viewClosed is sent.
        showEmitter.onNext(AdShowEvent.viewError("FailedToDisplayInterstitial, Error: ${error.message}"))
        showEmitter.onComplete()
    }

    override fun onAdRewarded(ad: InneractiveAdSpot?) {
        log.debug("onAdRewarded", mapOf("type" to LogType.AD_NET))
        // The handler decides whether anything is emitted; for non-rewarded types it does nothing.
        rewardHandler.onAdRewarded(showEmitter)
    }

    /**
     * The reward handler runs before viewClosed, so any reward event it emits reaches subscribers
     * ahead of the close. The show stream is completed after viewClosed.
     */
    override fun onAdDismissed(ad: InneractiveAdSpot) {
        log.debug("onAdDismissed", mapOf("type" to LogType.AD_NET))
        rewardHandler.onAdDismissed(showEmitter)
        showEmitter.onNext(AdShowEvent.viewClosed())
        showEmitter.onComplete()
    }

}
