/*
 * Connects a bid-based Mintegral interstitial video handler to the library's ad flow. cache(token)
 * loads a bid and returns a Single with the load outcome, and show(location) plays the ad and
 * returns an Observable of AdShowEvents. The handler calls back into this object. Each callback
 * notifies the injected InterstitialListener and pushes into the emitter that the latest cache or
 * show subscription stored in the inherited fields. Load failures arrive as a successful
 * AdCacheResultProviderFail, so the cache Single does not signal an error for them.
 */
package com.eldatec.libs.ads.adnets.mintegral

import android.content.Context

import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener
import com.mintegral.msdk.interstitialvideo.out.MTGBidInterstitialVideoHandler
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

internal class BidInterstitialDelegate(context: Context,
                                       placementId: String,
                                       adUnitId: String,
                                       tfgInterstitialListener: InterstitialListener
) : MintegralBaseVideoDelegate(), InterstitialVideoListener{

    /**
     * Narrows the base class's Any-typed listener to InterstitialListener, so the callbacks can
     * call its methods directly.
     */
    override val listener: InterstitialListener = tfgInterstitialListener

    /**
     * One handler per delegate, built from the constructor's placement and unit ids; every load,
     * readiness check and show goes through it.
     */
    override val handler = MTGBidInterstitialVideoHandler(context, placementId, adUnitId)

    override fun onAdClose(completedView: Boolean) {
        AdsLog.d("MintegralProvider", "-> onAdClose")
        listener.onInterstitialClose(Interstitial("mintegral"), location)
        // The stream gets viewClosed only after the listener has been told; location is the value
        // last stored by show.
        showEmitter?.onNext(AdShowEvent.viewClosed())
    }

    override fun onVideoLoadFail(errorDescription: String) {

        AdsLog.d("MintegralProvider", "-> onVideoLoadFail, reason: $errorDescription")
        listener.onInterstitialFail(Interstitial("mintegral"), "")
        // Failure goes through onSuccess, so subscribers of cache must check the result type
        // rather than wait for onError; the error text goes into the result while the listener
        // gets an empty string.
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

    fun cache(token: String): Single<AdCacheResult> {

        return Single.create<AdCacheResult> { emitter ->
            cacheEmitter = emitter
            this.handler.setInterstitialVideoListener(this)
            this.handler.loadFromBid(token)
        }.subscribeOn(AndroidSchedulers.mainThread())
    }

    fun hasCache(): Boolean {
        return this.handler.isBidReady
    }


    fun show(gameLocation: String): Observable<AdShowEvent> {


        // location is set when show is called rather than on subscription, so a second show call
        // overwrites it even while an earlier stream is still active.
        location = gameLocation

        return Observable.create<AdShowEvent> { emitter ->
            showEmitter = emitter
            this.handler.showFromBid()

        }.observeOn(AndroidSchedulers.mainThread())
    }

}
