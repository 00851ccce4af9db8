/*
 * Wraps one Fyber full-screen ad spot from load through display. The constructor creates the spot,
 * attaches a full-screen unit controller, registers this object as the request, events and
 * rewarded listener, and then requests an ad for the placement. The request outcome resolves the
 * cache single. Once hasCache reports ready, show stores an observable emitter and displays the
 * ad, and later SDK callbacks turn impressions, clicks, errors, rewards and dismissal into show
 * events. show must run before any display callback arrives, because those callbacks write to the
 * emitter it sets.
 */
package com.eldatec.libs.ads.adnets.fyber

import android.content.Context

import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter

internal class FyberInterstitialListener(private val context: Context,
                                         private val adType: AdType,
                                         placementId: String,
                                         private val cacheEmitter: SingleEmitter<AdCacheResult>)
    : InneractiveAdSpot.RequestListener, InneractiveFullscreenAdEventsListener, InneractiveFullScreenAdRewardedListener {

    /**
     * Assigned only in show. A display callback that fires before show would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>
    private val spot: InneractiveAdSpot
    private val log = WildlifeLogging(this, LoggingPackage.AD_NET)
    private val rewardHandler: FyberRewardHandler

    init {
        spot = InneractiveAdSpotManager.get().createSpot()
        // Only rewarded videos grant rewards; other types use the default no-op behaviour
        rewardHandler = when (adType) {
            AdType.REWARDED_VIDEO -> FyberDefaultRewardHandler()
            else -> object : FyberRewardHandler {}
        }

        // The controller and listeners are attached before requestAd, so the spot has a
        // full-screen unit to fill. show later casts the selected unit controller back to this
        // type.
        val controller = InneractiveFullscreenUnitController()
        spot.addUnitController(controller)
        spot.setRequestListener(this)
        controller.setEventsListener(this)
        controller.setRewardedListener(this)

        // Loading starts as soon as the object is built. cacheEmitter is resolved only by the two
        // request callbacks below.
        spot.requestAd(InneractiveAdRequest(placementId))
    }

    fun hasCache(): Boolean {
        return spot.isReady
    }

    /**
     * Each call replaces the stored emitter, so later callbacks report to the most recent
     * subscriber. Any throwable from the cast or from the SDK's show becomes a viewError event
     * instead of propagating, and the stream is not completed.
     */
    fun show(emitter: ObservableEmitter<AdShowEvent>) {
        showEmitter = emitter

        try {
            (spot.selectedUnitController as InneractiveFullscreenUnitController).show(context)
        } catch (e: Throwable) {
            showEmitter.onNext(AdShowEvent.viewError())
        }
    }

    override fun onInneractiveSuccessfulAdRequest(ad: InneractiveAdSpot) {
        log.debug("onInneractiveSuccessfulAdRequest", mapOf("type" to LogType.AD_NET))

        // The reward handler learns about the load before the cache single resolves.
        rewardHandler.onAdLoadSucceeded()
        cacheEmitter.onSuccess(AdCacheResultSuccess())
    }

    override fun onInneractiveFailedAdRequest(ad: InneractiveAdSpot, errorCode: InneractiveErrorCode) {
        log.debug("onInneractiveFailedAdRequest", mapOf(
                "type" to LogType.AD_NET,
                "error" to errorCode))

        // Failure is delivered through onSuccess as a provider-fail result carrying the error
        // code, so subscribers receive a value rather than an error signal.
        cacheEmitter.onSuccess(AdCacheResultProviderFail("Error $errorCode"))
    }

    override fun onAdImpression(ad: InneractiveAdSpot) {
        log.debug("onAdImpression", mapOf("type" to LogType.AD_NET))

        showEmitter.onNext(AdShowEvent.viewStarted())
    }

    override fun onAdClicked(ad: InneractiveAdSpot) {
        log.debug("onAdClicked", mapOf("type" to LogType.AD_NET))

        showEmitter.onNext(AdShowEvent.viewClicked())
    }

    override fun onAdWillCloseInternalBrowser(ad: InneractiveAdSpot) {
        log.debug("onAdWillCloseInternalBrowser", mapOf("type" to LogType.AD_NET))
    }

    override fun onAdWillOpenExternalApp(ad: InneractiveAdSpot) {
        log.debug("onAdWillOpenExternalApp", mapOf("type" to LogType.AD_NET))
    }

    override fun onAdEnteredErrorState(ad: InneractiveAdSpot, error: InneractiveUnitController.AdDisplayError) {
        log.debug("onAdEnteredErrorState", mapOf("type" to LogType.AD_NET))

        // A display error is emitted as an ordinary event and does not terminate the show stream.
        showEmitter.onNext(AdShowEvent.viewError())
    }

    /**
     * The spot parameter is nullable here, unlike the other callbacks, but it is not used.
     */
    override fun onAdRewarded(ad: InneractiveAdSpot?) {
        log.debug("onAdRewarded", mapOf("type" to LogType.AD_NET))

        rewardHandler.onAdRewarded(showEmitter)
    }

    override fun onAdDismissed(ad: InneractiveAdSpot) {
        log.debug("onAdDismissed", mapOf("type" to LogType.AD_NET))

        // The reward handler runs before viewClosed is emitted, so anything it sends reaches
        // subscribers ahead of the close event.
        rewardHandler.onAdDismissed(showEmitter)
        showEmitter.onNext(AdShowEvent.viewClosed())
    }
}
