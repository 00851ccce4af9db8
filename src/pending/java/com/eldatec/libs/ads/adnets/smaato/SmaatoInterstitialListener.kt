/*
 * Wraps one Smaato interstitial. Constructing it starts a load, and the SDK callbacks settle a
 * single cache result on the Single emitter. Later callbacks feed show-time events into the
 * Observable emitter most recently passed to show(). The loaded ad, stored on success, backs
 * show() and hasCache(). Order matters: show() needs a prior successful load, and the open, click
 * and close callbacks assume show() already set its emitter.
 */
package com.eldatec.libs.ads.adnets.smaato

import android.app.Activity
import android.content.Context

import com.smaato.sdk.interstitial.EventListener
import com.smaato.sdk.interstitial.Interstitial
import com.smaato.sdk.interstitial.InterstitialAd
import com.smaato.sdk.interstitial.InterstitialError
import com.smaato.sdk.interstitial.InterstitialRequestError
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter

class SmaatoInterstitialListener (
    placementId: String,
    private val cacheEmitter: SingleEmitter<AdCacheResult>
) : EventListener {

    /**
     * Set only in onAdLoaded. Reading it earlier throws, which hasCache and onAdFailedToLoad avoid
     * by checking isInitialized.
     */
    private lateinit var interstitialAd: InterstitialAd
    /**
     * Assigned by show(). The opened, clicked and closed callbacks read it, so they throw if they
     * fire before show().
     */
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>

    private val log = WildlifeLogging(this, LoggingPackage.AD_NET)

    init {
        // Registers this object as the listener, so cacheEmitter may be settled during or right
        // after construction.
        Interstitial.loadAd(placementId, this)
    }

    fun show(emitter: ObservableEmitter<AdShowEvent>, context: Context) {
        showEmitter = emitter
        try {
            // A non-Activity context fails the cast, and a missing ad throws; both end in the
            // catch as a view error.
            interstitialAd.showAd(context as Activity)
            // If the ad is still not presentable after showAd, a view error is reported instead of
            // waiting for callbacks.
            if (interstitialAd.isAvailableForPresentation.not()) emitter.onNext(AdShowEvent.viewError())
        } catch (ex: Throwable) {
            emitter.onNext(AdShowEvent.viewError())
        }
    }

    fun hasCache(): Boolean = this::interstitialAd.isInitialized && interstitialAd.isAvailableForPresentation

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        log.debug(::onAdLoaded.name, mapOf(
            "type" to LogType.AD_NET,
            "interstitialAd" to interstitialAd
        ))
        this.interstitialAd = interstitialAd
        cacheEmitter.onSuccess(AdCacheResultSuccess())
    }

    override fun onAdFailedToLoad(error: InterstitialRequestError) {
        // The ad is only set once a load succeeds, so it may not exist yet here
        val params = mutableMapOf<String, Any>("type" to LogType.AD_NET)
        if (this::interstitialAd.isInitialized) params["interstitialAd"] = interstitialAd
        params["error"] = error.toString()
        log.debug(::onAdFailedToLoad.name, params)
        // A failed load still reaches subscribers through onSuccess, as a provider-fail result
        // rather than an Rx error.
        cacheEmitter.onSuccess(AdCacheResultProviderFail("error $error"))
    }

    override fun onAdError(interstitialAd: InterstitialAd, error: InterstitialError) {
        log.debug(::onAdError.name, mapOf(
            "type" to LogType.AD_NET,
            "interstitialAd" to interstitialAd,
            "interstitialError" to error.toString()
        ))
        // Only these two errors settle the cache result; others are just logged. If the Single
        // already succeeded, RxJava drops this later onSuccess.
        when(error) {
            InterstitialError.CACHE_LIMIT_REACHED,
            InterstitialError.NO_AD_AVAILABLE -> cacheEmitter.onSuccess(AdCacheResultProviderFail("error $error"))
            else -> {}
        }
    }

    override fun onAdOpened(interstitialAd: InterstitialAd) {
        log.debug(::onAdOpened.name, mapOf(
            "type" to LogType.AD_NET,
            "interstitialAd" to interstitialAd
        ))
        showEmitter.onNext(AdShowEvent.viewStarted())
    }

    /**
     * Impressions are only logged and emit no show event.
     */
    override fun onAdImpression(interstitialAd: InterstitialAd) {
        log.debug(::onAdImpression.name, mapOf(
            "type" to LogType.AD_NET,
            "interstitialAd" to interstitialAd
        ))
    }

    override fun onAdClicked(interstitialAd: InterstitialAd) {
        log.debug(::onAdClicked.name, mapOf(
            "type" to LogType.AD_NET,
            "interstitialAd" to interstitialAd
        ))
        showEmitter.onNext(AdShowEvent.viewClicked())
    }

    override fun onAdClosed(interstitialAd: InterstitialAd) {
        log.debug(::onAdClosed.name, mapOf(
            "type" to LogType.AD_NET,
            "interstitialAd" to interstitialAd
        ))
        showEmitter.onNext(AdShowEvent.viewClosed())
    }

    /**
     * Expiry is only logged here.
     */
    override fun onAdTTLExpired(interstitialAd: InterstitialAd) {
        log.debug(::onAdTTLExpired.name, mapOf(
            "type" to LogType.AD_NET,
            "interstitialAd" to interstitialAd
        ))
    }

}
