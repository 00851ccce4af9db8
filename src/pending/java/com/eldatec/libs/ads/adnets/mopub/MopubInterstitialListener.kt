/*
 * Owns one MoPub interstitial for one placement and bridges its callbacks to the library's Rx
 * emitters. Creating the object starts loading at once, and the load outcome resolves the cache
 * emitter passed to the constructor. show later supplies a second emitter that receives start,
 * click and close events, so show must be called before the interstitial reports any of those.
 */
package com.eldatec.libs.ads.adnets.mopub

import android.app.Activity
import android.content.Context

import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter

class MopubInterstitialListener(
                                context: Context,
                                placementId: String,
                                emitter: SingleEmitter<AdCacheResult>)
    : MoPubInterstitial.InterstitialAdListener {

    private val cacheEmitter: SingleEmitter<AdCacheResult> = emitter
    private val log = WildlifeLogging(this, LoggingPackage.AD_NET)
    /**
     * The context must be an Activity, otherwise this cast throws ClassCastException during
     * construction.
     */
    private val interstitialAd: MoPubInterstitial = MoPubInterstitial(context as Activity, placementId)
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>


    init {
        // The listener is set before load so that the load result reaches this object.
        interstitialAd.setInterstitialAdListener(this)
        interstitialAd.load()
    }

    /**
     * Reflects the SDK's readiness, not whether the cache emitter has resolved.
     */
    fun hasCache() : Boolean = interstitialAd.isReady

    /**
     * Any failure becomes a single viewError on the new emitter rather than an Rx error, whether
     * no ad is ready or show throws.
     */
    fun show(emitter: ObservableEmitter<AdShowEvent>) {
        showEmitter = emitter
        try {
            if (!hasCache()) {
                showEmitter.onNext(AdShowEvent.viewError())
            } else {
                interstitialAd.show()
            }
        } catch (ignored: Throwable) {
            showEmitter.onNext(AdShowEvent.viewError())
        }
    }

    override fun onInterstitialLoaded(interstitial: MoPubInterstitial) {
        log.debug("onInterstitialLoaded", mapOf(
                "type" to LogType.AD_NET,
                "interstitial" to interstitial
        ))
        // The cache Single resolves only once, so any later load callback for the same emitter has
        // no effect.
        cacheEmitter.onSuccess(AdCacheResultSuccess())
    }

    override fun onInterstitialFailed(interstitial: MoPubInterstitial, errorCode: MoPubErrorCode) {
        log.debug("onInterstitialFailed", mapOf(
                "type" to LogType.AD_NET,
                "interstitial" to interstitial,
                "error" to errorCode
        ))
        // Every code resolves the cache result, as a provider fail through onSuccess.
        when (errorCode) {
            MoPubErrorCode.NO_FILL,
            MoPubErrorCode.WARMUP,
            MoPubErrorCode.SERVER_ERROR,
            MoPubErrorCode.NO_CONNECTION,
            MoPubErrorCode.TOO_MANY_REQUESTS ->{
                // The message is "Error " followed by the code's string form.
                cacheEmitter.onSuccess(AdCacheResultProviderFail("Error $errorCode"))
            }
            else -> cacheEmitter.onSuccess(AdCacheResultProviderFail("Error $errorCode"))
        }
    }

    override fun onInterstitialShown(interstitial: MoPubInterstitial) {
        log.debug("onInterstitialShown", mapOf(
                "type" to LogType.AD_NET,
                "interstitial" to interstitial
        ))
        showEmitter.onNext(AdShowEvent.viewStarted())
    }

    override fun onInterstitialClicked(interstitial: MoPubInterstitial) {
        log.debug("onInterstitialClicked", mapOf(
                "type" to LogType.AD_NET,
                "interstitial" to interstitial
        ))
        showEmitter.onNext(AdShowEvent.viewClicked())
    }

    override fun onInterstitialDismissed(interstitial: MoPubInterstitial) {
        log.debug("onInterstitialDismissed", mapOf(
                "type" to LogType.AD_NET,
                "interstitial" to interstitial
        ))
        // Closing only emits viewClosed; the stream is not completed here.
        showEmitter.onNext(AdShowEvent.viewClosed())
    }
}
