/*
 * Drives a non-bid Mintegral interstitial video handler. cache() loads an ad and returns a Single
 * with the load outcome, hasCache reports readiness, and show(location) plays the ad and streams
 * AdShowEvents. Handler callbacks pass each event to the injected InterstitialListener and to the
 * emitters stored in the base class by the most recent cache or show subscription. The callback
 * mapping matches the bid interstitial delegate, but loading takes no token and uses load, isReady
 * and show instead of their bid forms.
 */
package com.eldatec.libs.ads.adnets.mintegral

import android.content.Context

import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler
import com.eldatec.libs.ads.core.delivery.Interstitial
import com.eldatec.libs.ads.core.delivery.InterstitialListener
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.infrastructure.log.AdsLog

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The constructor order differs from the bid delegates: ids come first and the context third.
 */
internal class InterstitialDelegate(
        private val placementId: String,
        private val adUnitId: String,
        private val context: Context,
        private val tfgInterstitialListener: InterstitialListener
) : MintegralBaseVideoDelegate(), InterstitialVideoListener {

    override val listener: InterstitialListener = tfgInterstitialListener

    override val handler = MTGInterstitialVideoHandler(context, placementId, adUnitId)

    override fun onAdClose(completedView: Boolean) {
        AdsLog.d("MintegralProvider", "-> onAdClose")
        listener.onInterstitialClose(Interstitial("mintegral"), location)
        showEmitter?.onNext(AdShowEvent.viewClosed())
    }

    override fun onVideoLoadFail(errorDescription: String) {

        AdsLog.d("MintegralProvider", "-> onVideoLoadFail, reason: $errorDescription")
        listener.onInterstitialFail(Interstitial("mintegral"), "")
        // A failed load completes the Single through onSuccess with a provider-fail result, so
        // callers must check the result type.
        cacheEmitter?.onSuccess(AdCacheResultProviderFail(errorDescription))
    }

    override fun onAdShow() {
        AdsLog.d("MintegralProvider", "-> onAdShow")
        showEmitter?.onNext(AdShowEvent.viewStarted())
        listener.onInterstitialView(Interstitial("mintegral"), location)
    }

    override fun onVideoAdClicked(placementId: String?, adUnitId: String?) {
        AdsLog.d("MintegralProvider", "-> onVideoAdClicked")
        showEmitter?.onNext(AdShowEvent.viewClicked())
        listener.onInterstitialClick(Interstitial("mintegral"), location)
    }

    override fun onShowFail(errorDescription: String) {
        AdsLog.d("MintegralProvider", "-> onShowFail, reason: $errorDescription")
        showEmitter?.onNext(AdShowEvent.viewError())
        listener.onInterstitialNoShow(Interstitial("mintegral"), location)
    }

    override fun onVideoLoadSuccess(placementId: String?, adUnitId: String?) {
        AdsLog.d("MintegralProvider", "-> onVideoLoadSuccess")
        listener.onInterstitialCache(Interstitial("mintegral"), "")
        cacheEmitter?.onSuccess(AdCacheResultSuccess())
    }

    fun cache(): Single<AdCacheResult> {

        return Single.create<AdCacheResult> { emitter ->
            this.handler.setInterstitialVideoListener(this)
            this.handler.load()
            cacheEmitter = emitter
        }.observeOn(AndroidSchedulers.mainThread())
    }

    fun hasCache(): Boolean {
        // This uses isReady, the non-bid readiness flag, in contrast to the bid delegates.
        return this.handler.isReady
    }

    fun show(gameLocation: String): Observable<AdShowEvent> {


        // location is stored at call time, before any subscription, and is reused by later
        // callbacks until the next show call.
        location = gameLocation

        return Observable.create<AdShowEvent> { emitter ->
            showEmitter = emitter
            this.handler.show()

        }.observeOn(AndroidSchedulers.mainThread())
    }

}
