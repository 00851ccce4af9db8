/*
 * Loads one rewarded video for a placement as soon as an instance is built, and turns the ad SDK's
 * load and playback callbacks into reactive events. Load results go once to the cache
 * SingleEmitter: a provider failure from onError, or success from onRewardVideoCached. show starts
 * playback and stores the ObservableEmitter that later playback callbacks write to, so those
 * callbacks need show to have run first. isAdCached and didRewardVideo carry state between
 * callbacks, and onAdClose resets both.
 */
package com.eldatec.libs.ads.adnets.tiktok

import android.app.Activity
import android.content.Context

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter

internal class TiktokRewardedListener constructor(
    private val context: Context,
    placementId: String,
    private val cacheEmitter: SingleEmitter<AdCacheResult>
) : TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener, TiktokListener {

    private lateinit var rewardedAd: TTRewardVideoAd
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>

    private val log = WildlifeLogging(this, LoggingPackage.AD_NET)

    private var isAdCached = false
    private var didRewardVideo = false

    init {
        // The request starts during construction, and its outcome arrives later through onError,
        // or through onRewardVideoAdLoad followed by onRewardVideoCached.
        TTAdSdk.getAdManager()
            .createAdNative(context)
            .loadRewardVideoAd(buildAdSlot(context, placementId), this)
    }

    override fun show(emitter: ObservableEmitter<AdShowEvent>) {
        try {
            // If the context is not an Activity, or no ad has loaded yet so rewardedAd is unset,
            // the throw is caught and reported as viewError on the given emitter.
            rewardedAd.showRewardVideoAd(context as Activity)
        } catch (e: Throwable) {
            emitter.onNext(AdShowEvent.viewError())
        }
        showEmitter = emitter
    }

    override fun hasCache(): Boolean {
        // The isInitialized check avoids reading the unset lateinit property, and both conditions
        // must hold: an ad object was delivered and its video is cached.
        return this::rewardedAd.isInitialized && isAdCached
    }

    override fun onError(code: Int, message: String) {
        log.debug(
            "onError",
            mapOf(
                "type" to LogType.AD_NET,
                "code" to code,
                "msg" to message
            )
        )
        cacheEmitter.onSuccess(
            AdCacheResultProviderFail("Error $code $message")
        )
    }

    override fun onRewardVideoAdLoad(rewardedAd: TTRewardVideoAd) {
        log.debug(
            "onRewardVideoAdLoad",
            mapOf(
                "type" to LogType.AD_NET
            )
        )

        this.rewardedAd = rewardedAd
        // Cache success is not signalled here; the caller waits until onRewardVideoCached reports
        // that the video is ready.
        rewardedAd.setRewardAdInteractionListener(this)
    }

    override fun onRewardVideoCached() {
        log.debug(
            "onRewardVideoCached",
            mapOf(
                "type" to LogType.AD_NET
            )
        )

        isAdCached = true
        cacheEmitter.onSuccess(AdCacheResultSuccess())
    }

    override fun onAdShow() {
        log.debug(
            "onAdShow",
            mapOf(
                "type" to LogType.AD_NET
            )
        )
        showEmitter.onNext(AdShowEvent.viewStarted())
    }

    override fun onAdVideoBarClick() {
        log.debug(
            "onAdVideoBarClick",
            mapOf(
                "type" to LogType.AD_NET
            )
        )
        showEmitter.onNext(AdShowEvent.viewClicked())
    }

    override fun onAdClose() {
        log.debug(
            "onAdClose",
            mapOf(
                "type" to LogType.AD_NET
            )
        )
        // The reward outcome is emitted before viewClosed, and didRewardVideo is true only if
        // onRewardVerify arrived with a true flag during this showing.
        if (!didRewardVideo) {
            showEmitter.onNext(
                AdShowEvent.videoNotRewarded()
            )
        } else {
            showEmitter.onNext(
                AdShowEvent.videoRewarded()
            )
        }

        // Clearing both flags means the next showing starts unrewarded and hasCache returns false
        // after a close.
        didRewardVideo = false
        isAdCached = false
        showEmitter.onNext(AdShowEvent.viewClosed())
    }

    override fun onVideoComplete() {
        log.debug(
            "onVideoComplete",
            mapOf(
                "type" to LogType.AD_NET
            )
        )
    }

    override fun onVideoError() {
        log.debug(
            "onVideoError",
            mapOf(
                "type" to LogType.AD_NET
            )
        )

        // A playback error also clears the cached flag, so hasCache stops reporting a usable ad.
        isAdCached = false
        showEmitter.onNext(AdShowEvent.viewError())
    }

    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?) {
        log.debug(
            "onRewardVerify",
            mapOf(
                "type" to LogType.AD_NET
            )
        )

        // The reward is granted only when the rewardVerify flag is set
        if (rewardVerify) {
            // This flag is read and cleared by onAdClose, which decides between videoRewarded and
            // videoNotRewarded.
            didRewardVideo = true
        }
    }

    override fun onSkippedVideo() {
        log.debug(
            "onSkippedVideo",
            mapOf(
                "type" to LogType.AD_NET
            )
        )
    }
}
