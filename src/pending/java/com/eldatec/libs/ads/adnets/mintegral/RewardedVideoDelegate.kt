/*
 * Wraps a Mintegral rewarded video handler so that loading and showing are exposed as Rx streams.
 * cache() registers this object as the SDK listener, starts a load and keeps the Single emitter,
 * which the load callbacks complete. show() keeps the Observable emitter and game location, and
 * the show, click and close callbacks push AdShowEvents into it. Every callback also reports to
 * the VideoAdListener. The callbacks read the stored emitters and location, so they depend on
 * cache() or show() having run first.
 */
package com.eldatec.libs.ads.adnets.mintegral

import android.content.Context
import com.mintegral.msdk.out.MTGRewardVideoHandler
import com.mintegral.msdk.out.RewardVideoListener
import com.mintegral.msdk.video.bt.module.b.g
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

class RewardedVideoDelegate(
        private val placementId: String,
        private val adUnitId: String,
        context: Context,
        private val tfgVideoListener: VideoAdListener)
    : MintegralBaseVideoDelegate(), RewardVideoListener {

    override val handler: MTGRewardVideoHandler = MTGRewardVideoHandler(context, placementId, adUnitId)
    override val listener: VideoAdListener = tfgVideoListener

    /**
     * The listener is registered before load() so that the load callbacks reach this object;
     * results are delivered downstream on the Android main thread.
     */
    fun cache(): Single<AdCacheResult> {
        return Single.create<AdCacheResult> {
            handler.setRewardVideoListener(this as g)
            handler.load()
            cacheEmitter = it
        }.observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Reports the SDK handler's own ready flag; no state kept here is consulted.
     */
    fun hasCache(): Boolean {
        return handler.isReady
    }

    /**
     * The location is stored before show() so that later callbacks can report where the ad was
     * shown.
     */
    fun show(gameLocation: String): Observable<AdShowEvent> {
        return Observable.create<AdShowEvent> {
            location = gameLocation
            showEmitter = it
            handler.show("1")
        }.observeOn(AndroidSchedulers.mainThread())
    }

    override fun onVideoLoadSuccess(placementId: String?, adUnitId: String?) {
        AdsLog.d("MintegralProvider","-> onVideoLoadSuccess")
        tfgVideoListener.onVideoAdCache(VideoAd("mintegral"), "")
        cacheEmitter.onSuccess(AdCacheResultSuccess())
    }

    override fun onAdShow() {
        AdsLog.d("MintegralProvider","-> onAdShow")
        showEmitter.onNext(AdShowEvent.viewStarted())
        tfgVideoListener.onVideoAdStart(VideoAd("mintegral"), location)
    }

    /**
     * A load failure still completes the Single with onSuccess, carrying
     * AdCacheResultProviderFail, so subscribers see failure as a value rather than an error.
     */
    override fun onVideoLoadFail(errorDescription: String) {
        AdsLog.d("MintegralProvider","-> onVideoLoadFail, reason: $errorDescription")
        tfgVideoListener.onVideoAdFail(VideoAd("mintegral"), "")
        cacheEmitter.onSuccess(AdCacheResultProviderFail(errorDescription))
    }

    override fun onVideoAdClicked(placementId: String?, adUnitId: String?) {
        AdsLog.d("MintegralProvider","-> onVideoAdClicked")
        showEmitter.onNext(AdShowEvent.viewClicked())
        tfgVideoListener.onVideoAdClick(VideoAd("mintegral"), location)
    }

    /**
     * The close listener fires before the reward listener, while the stream gets videoRewarded or
     * videoNotRewarded and then viewClosed last. The reward depends only on completedView;
     * rewardName and rewardAmount are ignored.
     */
    override fun onAdClose(completedView: Boolean, rewardName: String?, rewardAmount: Float) {
        tfgVideoListener.onVideoAdClose(VideoAd("mintegral"), location)
        if (completedView) {
            showEmitter.onNext(AdShowEvent.videoRewarded())
            tfgVideoListener.onVideoAdFinishWithReward(VideoAd("mintegral"), location)
        } else {
            showEmitter.onNext(AdShowEvent.videoNotRewarded())
        }
        showEmitter.onNext(AdShowEvent.viewClosed())
    }

    /**
     * Uses listener, which is the same object as tfgVideoListener.
     */
    override fun onShowFail(errorDescription: String) {
        AdsLog.d("MintegralProvider","-> onShowFail, reason: $errorDescription")
        showEmitter.onNext(AdShowEvent.viewError())
        listener.onVideoAdNoShow(VideoAd("mintegral"), location)
    }
}
