/*
 * Wraps one rewarded video ad from the TTAdNative SDK in the library's Rx emitters. Building the
 * object starts the load. The load callback keeps the ad and registers this object for its
 * interaction events, and the cached or error callback resolves cacheEmitter. After caching, show
 * plays the ad and keeps the given emitter, which the interaction callbacks feed with start,
 * click, reward, close or error events before completing it.
 */
package com.brirarix.libs.ads.adnets.tiktok

import android.app.Activity

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage

import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter

@Suppress("TooManyFunctions")
class TiktokRewardedListener(
    private val activity: Activity,
    placementId: String,
    private val cacheEmitter: SingleEmitter<AdCacheResult>,
    dependencyFactory: DependencyFactory = DependencyFactory()
) : TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener, TiktokListener {

    private val log = Logger(
        loggerClass = TiktokRewardedListener::class,
        loggingPackage = LoggingPackage.AD_NET
    )

    /**
     * Set by show and used by every interaction callback, so those callbacks depend on show having
     * run first.
     */
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>

    /**
     * Assigned only in onRewardVideoAdLoad; hasCache checks isInitialized before reading this
     * flag-guarded state.
     */
    private lateinit var rewardedAd: TTRewardVideoAd

    /**
     * Becomes true when the SDK reports the video cached, and false again after a close or a
     * playback error, so each loaded ad counts as cached for one showing.
     */
    private var isAdCached = false
    /**
     * Holds the last onRewardVerify verdict until onAdClose reads it and resets it for the next
     * showing.
     */
    private var didRewardVideo = false

    init {
        // Loading starts as soon as the listener is created; results arrive through the callbacks below.
        val adNative = dependencyFactory.createAdNative(activity)
        // The factory parameter lets the native SDK object and loader be swapped, while the
        // default builds real ones.
        val adLoaderManager = dependencyFactory.createAdLoader(adNative, activity, placementId)
        adLoaderManager.loadRewardVideoAd(this)
    }

    override fun show(emitter: ObservableEmitter<AdShowEvent>) {
        try {
            // Any exception from the SDK, including the uninitialized lateinit error when no ad
            // has loaded, becomes a viewError followed by completion instead of reaching the
            // caller.
            rewardedAd.showRewardVideoAd(activity)
        } catch (error: Throwable) {
            emitter.onNext(AdShowEvent.viewError("FailedToDisplayRewarded, Throwable: ${error.message}"))
            emitter.onComplete()
        }
        showEmitter = emitter
    }

    /**
     * Both conditions are needed: the ad object arrives in onRewardVideoAdLoad, but the ad is only
     * ready after onRewardVideoCached sets the flag.
     */
    override fun hasCache(): Boolean = this::rewardedAd.isInitialized && isAdCached

    // TTAdNative.RewardVideoAdListener

    override fun onError(code: Int, message: String) {
        log.debug("onError", mapOf("type" to LogType.AD_NET, "code" to code, "msg" to message))
        // A load failure is delivered as a successful Single value carrying a provider-fail
        // result, so subscribers receive it as data rather than as an error.
        cacheEmitter.onSuccess(AdCacheResultProviderFail("Error code: $code, message: $message"))
    }

    override fun onRewardVideoAdLoad(rewardedAd: TTRewardVideoAd) {
        log.debug("onRewardVideoAdLoad", mapOf("type" to LogType.AD_NET))
        this.rewardedAd = rewardedAd
        // Without this registration none of the show, click, reward or close callbacks below would
        // reach this object.
        rewardedAd.setRewardAdInteractionListener(this)
    }

    override fun onRewardVideoCached() {
        log.debug("onRewardVideoCached", mapOf("type" to LogType.AD_NET))
        isAdCached = true
        cacheEmitter.onSuccess(AdCacheResultSuccess())
    }

    // TTRewardVideoAd.RewardAdInteractionListener

    override fun onAdShow() {
        log.debug("onAdShow", mapOf("type" to LogType.AD_NET))
        showEmitter.onNext(AdShowEvent.viewStarted())
    }

    override fun onAdVideoBarClick() {
        log.debug("onAdVideoBarClick", mapOf("type" to LogType.AD_NET))
        showEmitter.onNext(AdShowEvent.viewClicked())
    }

    override fun onAdClose() {
        log.debug("onAdClose", mapOf("type" to LogType.AD_NET))

        // For example, onRewardVerify(true, …) followed by a close emits videoRewarded, then
        // viewClosed, then completes; a close with no verification emits videoNotRewarded instead.
        if (!didRewardVideo) {
            showEmitter.onNext(AdShowEvent.videoNotRewarded())
        } else {
            showEmitter.onNext(AdShowEvent.videoRewarded())
        }
        didRewardVideo = false

        // The shown ad is used up, so hasCache reports false until a new load caches another.
        isAdCached = false
        showEmitter.onNext(AdShowEvent.viewClosed())
        showEmitter.onComplete()
    }

    override fun onVideoComplete() {
        log.debug("onVideoComplete", mapOf("type" to LogType.AD_NET))
    }

    override fun onVideoError() {
        log.debug("onVideoError", mapOf("type" to LogType.AD_NET))
        // A playback failure also uses up the ad and ends the show stream with an error event.
        isAdCached = false
        showEmitter.onNext(AdShowEvent.viewError("FailedToDisplayRewarded"))
        showEmitter.onComplete()
    }

    override fun onRewardVerify(
        rewardVerify: Boolean,
        rewardAmount: Int,
        rewardName: String?
    ) {
        log.debug("onRewardVerify", mapOf("type" to LogType.AD_NET))
        didRewardVideo = rewardVerify
    }

    override fun onSkippedVideo() {
        log.debug("onSkippedVideo", mapOf("type" to LogType.AD_NET))
    }
}
