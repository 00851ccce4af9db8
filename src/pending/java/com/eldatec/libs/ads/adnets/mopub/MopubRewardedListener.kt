/*
 * Connects MoPub's rewarded-video callbacks, which arrive for each placement through one shared
 * listener, to RxJava emitters supplied by callers. cache registers this object as the SDK
 * listener on first use, stores a Single emitter for the placement and starts a load. The load
 * callbacks then resolve that emitter, and a failure arrives as a success value. show stores an
 * Observable emitter for the placement, and the playback callbacks push show events to it.
 * Completion records placements in a list so that the close callback can emit rewarded or
 * not-rewarded before viewClosed.
 */
package com.eldatec.libs.ads.adnets.mopub

import com.mopub.common.MoPubReward
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedVideoListener
import com.mopub.mobileads.MoPubRewardedVideos
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging
import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter

class MopubRewardedListener : MoPubRewardedVideoListener {


    /**
     * Set only in cache, so the SDK routes callbacks here only after cache has run at least once;
     * show alone does not register the listener.
     */
    private var isInitialized = false
    /**
     * Holds one pending emitter per placement; a second cache call for the same placement replaces
     * the first, which then gets no result from this class.
     */
    private val cacheEmitters: MutableMap<String, SingleEmitter<AdCacheResult>> = mutableMapOf()
    private val showEmitters: MutableMap<String, ObservableEmitter<AdShowEvent>> = mutableMapOf()
    /**
     * Holds placements that completed and are not yet closed; because it is a list, duplicates are
     * counted separately and each close removes only one entry.
     */
    private val didRewardVideos: MutableList<String> = mutableListOf()

    private val log =
        WildlifeLogging(this, LoggingPackage.AD_NET)

    fun cache(placementId: String, emitter: SingleEmitter<AdCacheResult>) {
        if (!isInitialized) {
            MoPubRewardedVideos.setRewardedVideoListener(this)
            isInitialized = true
        }
        cacheEmitters[placementId] = emitter
        MoPubRewardedVideos.loadRewardedVideo(placementId)
    }

    fun hasCache(placementId: String): Boolean {
        return MoPubRewardedVideos.hasRewardedVideo(placementId)
    }

    fun show(placementId: String, emitter: ObservableEmitter<AdShowEvent>) {
        showEmitters[placementId] = emitter
        try {
            MoPubRewardedVideos.showRewardedVideo(placementId)
            // Checked after the show request: if the SDK reports no loaded ad for this placement,
            // a view error is emitted straight away.
            if (!hasCache(placementId)) {
                emitter.onNext(AdShowEvent.viewError())
            }
        } catch (fatal: Throwable) {
            emitter.onNext(AdShowEvent.viewError())
        }
    }

    override fun onRewardedVideoLoadSuccess(placementId: String) {
        log.debug("onRewardedVideoLoadSuccess", mapOf("type" to LogType.AD_NET, "placementId" to placementId))
        cacheEmitters[placementId]?.onSuccess(AdCacheResultSuccess())
    }

    override fun onRewardedVideoLoadFailure(placementId: String, errorCode: MoPubErrorCode) {
        log.debug(
            "onRewardedVideoLoadFailure",
            mapOf(
                "type" to LogType.AD_NET,
                "placementId" to placementId,
                "error" to errorCode
            )
        )
        // A load failure resolves the Single with a failure value rather than onError, so
        // subscribers handle it in their success path.
        cacheEmitters[placementId]?.onSuccess(AdCacheResultProviderFail("Error $errorCode"))
    }

    override fun onRewardedVideoStarted(placementId: String) {
        log.debug("onRewardedVideoStarted", mapOf("type" to LogType.AD_NET, "placementId" to placementId))
        showEmitters[placementId]?.onNext(AdShowEvent.viewStarted())
    }

    override fun onRewardedVideoPlaybackError(
        placementId: String,
        errorCode: MoPubErrorCode
    ) {
        log.debug(
            "onRewardedVideoPlaybackError",
            mapOf("type" to LogType.AD_NET, "placementId" to placementId, "error" to errorCode)
        )
        showEmitters[placementId]?.onNext(AdShowEvent.viewError())
    }

    override fun onRewardedVideoClicked(placementId: String) {
        log.debug("onRewardedVideoClicked", mapOf("type" to LogType.AD_NET, "placementId" to placementId))
        showEmitters[placementId]?.onNext(AdShowEvent.viewClicked())
    }

    override fun onRewardedVideoClosed(placementId: String) {
        log.debug("onRewardedVideoClosed", mapOf("type" to LogType.AD_NET, "placementId" to placementId))
        // Example: completion for "a" gives ["a"]; closing "a" finds index 0, removes it and emits
        // videoRewarded; a second close of "a" finds -1 and emits videoNotRewarded.
        val rewarded = didRewardVideos.indexOfFirst { it == placementId }
        if (rewarded >= 0) {
            didRewardVideos.removeAt(rewarded)
            showEmitters[placementId]?.onNext(AdShowEvent.videoRewarded())
        } else {
            showEmitters[placementId]?.onNext(AdShowEvent.videoNotRewarded())
        }
        // viewClosed always follows the reward outcome; the stream is not completed here.
        showEmitters[placementId]?.onNext(AdShowEvent.viewClosed())
    }

    override fun onRewardedVideoCompleted(
        placementIds: MutableSet<String>,
        reward: MoPubReward
    ) {
        log.debug("onRewardedVideoCompleted", mapOf("type" to LogType.AD_NET, "placements" to placementIds))
        // Every placement in the completed set is marked, including ones not being shown; the
        // reward amount is not kept.
        for (placement in placementIds) {
            didRewardVideos.add(placement)
        }
    }
}
