/*
 * Connects MoPub rewarded-video callbacks to RxJava emitters, keyed by placement id. cache stores
 * a SingleEmitter and starts a load, and the SDK's load callbacks later settle that Single. show
 * stores an ObservableEmitter that the playback callbacks feed with AdShowEvents. The completion
 * callback records which placements earned a reward, and the close callback reads that record, so
 * a reward only reaches the show stream when the video is closed.
 */
package com.brirarix.libs.ads.adnets.mopub

import com.mopub.common.MoPubReward
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedVideoListener
import com.mopub.mobileads.MoPubRewardedVideos
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter

/**
 * The SDK listener is registered only from cache, the first time it runs; the isInitialized flag
 * stops later calls from registering it again.
 */
internal class MopubRewardedListener : MoPubRewardedVideoListener {

    private var isInitialized = false
    /**
     * Holds one emitter per placement: a later cache or show for the same id replaces the earlier
     * entry, and entries are never removed.
     */
    private val cacheEmitters = mutableMapOf<String, SingleEmitter<AdCacheResult>>()
    private val showEmitters = mutableMapOf<String, ObservableEmitter<AdShowEvent>>()
    /**
     * A list, not a set, so the same id can be stored twice; each close removes one copy.
     */
    private val didRewardVideos = mutableListOf<String>()

    private val log = Logger(MopubRewardedListener::class, LoggingPackage.AD_NET)

    fun cache(placementId: String,
        emitter: SingleEmitter<AdCacheResult>
    ) {
        if (!isInitialized) {
            MoPubRewardedVideos.setRewardedVideoListener(this)
            isInitialized = true
        }
        cacheEmitters[placementId] = emitter
        // The result arrives later through onRewardedVideoLoadSuccess or
        // onRewardedVideoLoadFailure, which look up the emitter stored just above.
        MoPubRewardedVideos.loadRewardedVideo(placementId)
    }

    fun hasCache(placementId: String): Boolean {
        return MoPubRewardedVideos.hasRewardedVideo(placementId)
    }

    fun show(placementId: String,
        emitter: ObservableEmitter<AdShowEvent>
    ) {
        showEmitters[placementId] = emitter
        try {
            MoPubRewardedVideos.showRewardedVideo(placementId)
            // Checked after the show call, so if the SDK has no ad for this placement, the stream
            // gets one viewError and then completes.
            if (hasCache(placementId)) {
                // do nothing
            } else {
                // The ad was not cached
                emitter.onNext(AdShowEvent.viewError("NoRewardedReadyToShow"))
                emitter.onComplete()
            }
        } catch (e: Throwable) {
            emitter.onNext(AdShowEvent.viewError("FailedToShowRewarded, Throwable: ${e.message}"))
            emitter.onComplete()
        }
    }

    override fun onRewardedVideoLoadSuccess(placementId: String) {
        log.debug("onRewardedVideoLoadSuccess", mapOf(
            "type" to LogType.AD_NET,
            "placementId" to placementId
        ))
        val emitter = cacheEmitters[placementId]
        emitter?.onSuccess(AdCacheResultSuccess())
    }

    override fun onRewardedVideoLoadFailure(placementId: String, errorCode: MoPubErrorCode) {
        log.debug("onRewardedVideoLoadFailure", mapOf(
            "type" to LogType.AD_NET,
            "placementId" to placementId,
            "error" to errorCode
        ))
        val emitter = cacheEmitters[placementId]
        // A load failure still settles the Single through onSuccess, carrying a provider-fail
        // result rather than an Rx error, so subscribers need no error handler.
        emitter?.onSuccess(AdCacheResultProviderFail("Error $errorCode"))
    }

    override fun onRewardedVideoStarted(placementId: String) {
        log.debug("onRewardedVideoStarted", mapOf(
            "type" to LogType.AD_NET,
            "placementId" to placementId
        ))
        val emitter = showEmitters[placementId]
        emitter?.onNext(AdShowEvent.viewStarted())
    }

    override fun onRewardedVideoPlaybackError(placementId: String, errorCode: MoPubErrorCode) {
        log.debug("onRewardedVideoPlaybackError", mapOf(
            "type" to LogType.AD_NET,
            "placementId" to placementId,
            "error" to errorCode
        ))

        showEmitters[placementId]?.onNext(AdShowEvent.viewError("FailedToDisplayRewarded, ErrorCode: $errorCode"))
        // Playback errors end the show stream, whereas onRewardedVideoClosed emits events without
        // completing it.
        showEmitters[placementId]?.onComplete()
    }

    override fun onRewardedVideoClicked(placementId: String) {
        log.debug("onRewardedVideoClicked", mapOf(
            "type" to LogType.AD_NET,
            "placementId" to placementId
        ))
        val emitter = showEmitters[placementId]
        emitter?.onNext(AdShowEvent.viewClicked())
    }

    override fun onRewardedVideoClosed(placementId: String) {
        log.debug("onRewardedVideoClosed", mapOf(
            "type" to LogType.AD_NET,
            "placementId" to placementId
        ))

        // Example: onRewardedVideoCompleted for {"a"} stores "a"; closing "a" then removes it and
        // emits videoRewarded and then viewClosed, while closing "b" emits videoNotRewarded and
        // then viewClosed.
        val index = didRewardVideos.indexOf(placementId)
        if (index >= 0) {
            didRewardVideos.removeAt(index)
            showEmitters[placementId]?.onNext(AdShowEvent.videoRewarded())
        } else {
            showEmitters[placementId]?.onNext(AdShowEvent.videoNotRewarded())
        }
        showEmitters[placementId]?.onNext(AdShowEvent.viewClosed())
    }

    override fun onRewardedVideoCompleted(placementIds: MutableSet<String>, reward: MoPubReward) {
        log.debug("onRewardedVideoCompleted", mapOf(
            "type" to LogType.AD_NET,
            "placements" to placementIds
        ))
        // Remember rewarded placements so the close callback can report the reward
        for (id in placementIds) {
            didRewardVideos.add(id)
        }
    }
}
