/*
 * Connects a bid-based Mintegral rewarded-video handler to the library's VideoAdListener and to Rx
 * streams. cache(token) loads a bid and yields one AdCacheResult, and show(location) plays the ad
 * and emits AdShowEvents. Handler callbacks write into the emitters and location that the latest
 * subscriptions left in the base class. When the ad closes, the stream gets a rewarded or
 * not-rewarded event, depending on whether the view completed, and then viewClosed.
 */
package com.eldatec.libs.ads.adnets.mintegral

import android.content.Context

import com.mintegral.msdk.out.MTGBidRewardVideoHandler
import com.mintegral.msdk.out.RewardVideoListener
import com.eldatec.libs.ads.core.delivery.VideoAd
import com.eldatec.libs.ads.core.delivery.VideoAdListener
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.infrastructure.log.AdsLog

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

internal class BidRewardedVideoDelegate(appContext: Context,
                                        placementId: String,
                                        adUnitId: String,
                                        override val listener: VideoAdListener
) : MintegralBaseVideoDelegate(), RewardVideoListener {

    /**
     * The inferred type narrows the base class's Any handler to the bid reward handler, so
     * setRewardVideoListener, loadFromBid and isBidReady can be called on it.
     */
    override var handler = MTGBidRewardVideoHandler(appContext, placementId, adUnitId)

    override fun onVideoLoadSuccess(placementId: String?, adUnitId: String?) {
        AdsLog.d("MintegralProvider", "-> onVideoLoadSuccess")
        listener.onVideoAdCache(VideoAd("mintegral"), "")
        cacheEmitter?.onSuccess(AdCacheResultSuccess())
    }

    override fun onAdShow() {
        AdsLog.d("MintegralProvider", "-> onAdShow")
        showEmitter?.onNext(AdShowEvent.viewStarted())
        listener.onVideoAdStart(VideoAd("mintegral"), location)
    }

    override fun onVideoLoadFail(errorDescription: String) {
        AdsLog.d("MintegralProvider", "-> onVideoLoadFail, reason: $errorDescription")
        listener.onVideoAdFail(VideoAd("mintegral"), "")
        // As with interstitials, a failed load completes the cache Single through onSuccess with a
        // provider-fail result, and the listener receives an empty string instead of the reason.
        cacheEmitter?.onSuccess(AdCacheResultProviderFail(errorDescription))
    }

    override fun onVideoAdClicked(placementId: String?, adUnitId: String?) {
        AdsLog.d("MintegralProvider", "-> onVideoAdClicked")
        showEmitter?.onNext(AdShowEvent.viewClicked())
        listener.onVideoAdClick(VideoAd("mintegral"), location)
    }

    /**
     * The order is: listener close, then the reward outcome, then viewClosed. For example,
     * isComplete=true calls onVideoAdFinishWithReward and emits videoRewarded then viewClosed,
     * while false emits videoNotRewarded then viewClosed with no reward callback. rewardName and
     * rewardAmount are not used.
     */
    override fun onAdClose(isComplete: Boolean, rewardName: String?, rewardAmount: Float) {
        listener.onVideoAdClose(VideoAd("mintegral"), location)
        if (isComplete) {
            showEmitter?.onNext(AdShowEvent.videoRewarded())
            listener.onVideoAdFinishWithReward(VideoAd("mintegral"), location)
        } else {
            showEmitter?.onNext(AdShowEvent.videoNotRewarded()) }
        showEmitter?.onNext(AdShowEvent.viewClosed())
    }

    override fun onShowFail(errorDescription: String) {
        AdsLog.d("MintegralProvider", "-> onShowFail, reason: $errorDescription")
        showEmitter?.onNext(AdShowEvent.viewError())
        listener.onVideoAdNoShow(VideoAd("mintegral"), location)
    }

    fun hasCache(): Boolean {
        return this.handler.isBidReady
    }

    fun cache(token: String): Single<AdCacheResult> {

        return Single.create<AdCacheResult> { emitter ->
            cacheEmitter = emitter
            this.handler.setRewardVideoListener(this)
            this.handler.loadFromBid(token)
        }.subscribeOn(AndroidSchedulers.mainThread())
    }

    fun show(gameLocation: String): Observable<AdShowEvent> {

        return Observable.create<AdShowEvent> { emitter ->
            location = gameLocation
            showEmitter = emitter
            this.handler.showFromBid("1")
        }.observeOn(AndroidSchedulers.mainThread())
    }

}
