/*
 * Loads one full-screen video ad as soon as it is constructed, reports the load outcome once
 * through the cache emitter, and then forwards display callbacks to a show emitter. The SDK drives
 * the flow: the load callback stores the ad and registers this object for interaction callbacks.
 * The cached callback marks the ad ready and emits success; a load error emits a provider-fail
 * result. show records its emitter before displaying, and the show, click and close callbacks
 * write to that emitter. Closing clears the ready flag, so each loaded ad is reported as cached
 * only until it is closed.
 */
package com.eldatec.libs.ads.adnets.tiktok

import android.app.Activity
import android.content.Context

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter

class TiktokInterstitialListener(
    private val context: Context,
    placementId: String,
    private val cacheEmitter: SingleEmitter<AdCacheResult>) :
    TTAdNative.FullScreenVideoAdListener,
    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener, TiktokListener {

    /**
     * Set only when the SDK reports the video cached, and cleared on close.
     */
    private var isAdCached = false
    /**
     * Assigned in the load callback, so hasCache checks isInitialized before relying on it.
     */
    lateinit var interstitialAd : TTFullScreenVideoAd
    /**
     * Interaction callbacks read this field, so they depend on show having run first.
     */
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>
    private val log = WildlifeLogging(this, LoggingPackage.AD_NET)

    init {
        val ttAdNative = TTAdSdk.getAdManager().createAdNative(context)
        // Loading starts here, so constructing the listener is itself the cache request.
        ttAdNative.loadFullScreenVideoAd(buildAdSlot(context, placementId), this)
    }

    override fun show(
        emitter: ObservableEmitter<AdShowEvent>
    ) {
        // Stored before the display call so callbacks fired during it find the emitter.
        showEmitter = emitter
        try {
            // A context that is not an Activity, or an ad that never loaded, throws here; the
            // catch turns that into a single view error without completing the emitter.
            interstitialAd.showFullScreenVideoAd(context as Activity)
        } catch (e: Throwable) {
            emitter.onNext(AdShowEvent.viewError())
        }
    }

    /**
     * True only between the cached callback and the close callback.
     */
    override fun hasCache(): Boolean = this::interstitialAd.isInitialized && isAdCached

    override fun onFullScreenVideoAdLoad(interstitialAd: TTFullScreenVideoAd) {
        log.debug("onFullScreenVideoAdLoad", mapOf("type" to LogType.AD_NET))
        this.interstitialAd = interstitialAd
        interstitialAd.setFullScreenVideoAdInteractionListener(this)
    }

    override fun onFullScreenVideoCached() {
        log.debug("onFullScreenVideoCached", mapOf("type" to LogType.AD_NET))
        isAdCached = true
        cacheEmitter.onSuccess(AdCacheResultSuccess())
    }

    override fun onError(code: Int, message: String) {
        log.debug("onError", mapOf("type" to LogType.AD_NET, "code" to code, "msg" to message))
        // Failures are delivered as a success value carrying a fail result, so the Single never
        // signals an error.
        cacheEmitter.onSuccess(AdCacheResultProviderFail("Error $code $message"))
    }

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
        // Cleared so an ad that was already shown is not offered again.
        isAdCached = false
        showEmitter.onNext(AdShowEvent.viewClosed())
    }

    override fun onVideoComplete() { log.debug("onVideoComplete", mapOf("type" to LogType.AD_NET)) }
    override fun onSkippedVideo() { log.debug("onSkippedVideo", mapOf("type" to LogType.AD_NET)) }

}
