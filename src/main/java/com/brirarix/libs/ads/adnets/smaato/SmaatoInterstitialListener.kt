/*
 * Loads one Smaato interstitial as soon as it is built and reports the load outcome through a
 * single emitter, then shows the ad and relays its lifecycle through an observable emitter. A
 * successful load stores the ad, which show() and hasCache() read afterwards. show() must come
 * before the opened, clicked and closed callbacks, since they read the show emitter it sets. An
 * error goes to the show stream once show() has been called, and to the cache result before that.
 */
package com.brirarix.libs.ads.adnets.smaato

import android.app.Activity
import android.content.Context
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.smaato.sdk.interstitial.EventListener
import com.smaato.sdk.interstitial.Interstitial
import com.smaato.sdk.interstitial.InterstitialAd
import com.smaato.sdk.interstitial.InterstitialError
import com.smaato.sdk.interstitial.InterstitialRequestError
import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter

internal class SmaatoInterstitialListener (
	placementId: String,
	emitter: SingleEmitter<AdCacheResult>
) : EventListener {

	private val log = Logger(SmaatoInterstitialListener::class, LoggingPackage.AD_NET)
	/**
	 * Load failures arrive as onSuccess with a fail result, so the Single never errors; RxJava
	 * passes on only the first result.
	 */
	private val cacheEmitter = emitter
	private lateinit var showEmitter: ObservableEmitter<AdShowEvent>
	private lateinit var interstitialAd: InterstitialAd

	init {
		// Passing this listener starts the request, and every load result comes back through the
		// callbacks below.
		Interstitial.loadAd(placementId, this)
	}

	fun show(emitter: ObservableEmitter<AdShowEvent>, context: Context) {
		// Stored before the try so that later SDK callbacks reach this stream even when presenting
		// fails.
		showEmitter = emitter
		try {
			// context must be an Activity, or the cast throws. If no ad has loaded, the lateinit
			// read throws. Both cases are caught below and reported as a view error.
			// An ad reported unavailable before showAd is treated as not shown, and the stream
			// ends.
			if(!interstitialAd.isAvailableForPresentation){
				emitter.onNext(AdShowEvent.viewError(INTERSTITIAL_NOT_READY_TO_SHOW))
				emitter.onComplete()
			} else {
				interstitialAd.showAd(context as Activity)
			}
		} catch (throwable: Throwable) {
			emitter.onNext(AdShowEvent.viewError("FailedToDisplayInterstitial, Throwable: ${throwable.message}"))
			emitter.onComplete()
		}
	}

	fun hasCache(): Boolean {
		// The initialized check comes first, so a listener with no loaded ad answers false instead
		// of throwing.
		return ::interstitialAd.isInitialized && interstitialAd.isAvailableForPresentation
	}

	override fun onAdLoaded(interstitialAd: InterstitialAd) {
		log.debug("onAdLoaded", mapOf("type" to LogType.AD_NET, "interstitialAd" to interstitialAd))
		// Stored before success is signalled, so a show started from that signal finds the ad.
		this.interstitialAd = interstitialAd
		cacheEmitter.onSuccess(AdCacheResultSuccess())
	}

	override fun onAdFailedToLoad(error: InterstitialRequestError) {
		// No ad has been loaded when the request fails, so the field may still be unset
		val loadedAd: Any = if (::interstitialAd.isInitialized) interstitialAd else "null"
		log.debug("onAdFailedToLoad", mapOf("type" to LogType.AD_NET, "interstitialAd" to loadedAd, "error" to error.toString()))
		cacheEmitter.onSuccess(AdCacheResultProviderFail("error ${error.interstitialError}"))

	}

	override fun onAdError(interstitialAd: InterstitialAd, error: InterstitialError) {
		log.debug("onAdError", mapOf("type" to LogType.AD_NET, "interstitialAd" to interstitialAd, "interstitialError" to error.toString()))
		// Once show() has been called, errors belong to the show stream.
		if (::showEmitter.isInitialized) {
			showEmitter.onNext(AdShowEvent.viewError("error $error"))
			showEmitter.onComplete()
			return
		}
		// Before show(), only these four errors fail the pending load; any other error is just
		// logged.
		when(error) {
			InterstitialError.INVALID_REQUEST,
			InterstitialError.NETWORK_ERROR,
			InterstitialError.CACHE_LIMIT_REACHED,
			InterstitialError.NO_AD_AVAILABLE -> cacheEmitter.onSuccess(AdCacheResultProviderFail("error $error"))
			else -> {}
		}
	}

	override fun onAdOpened(interstitialAd: InterstitialAd) {
		log.debug("onAdOpened", mapOf("type" to LogType.AD_NET, "interstitialAd" to interstitialAd))
		showEmitter.onNext(AdShowEvent.viewStarted())
	}

	override fun onAdImpression(interstitialAd: InterstitialAd) {
		log.debug("onAdImpression", mapOf("type" to LogType.AD_NET, "interstitialAd" to interstitialAd))
	}

	override fun onAdClicked(interstitialAd: InterstitialAd) {
		log.debug("onAdClicked", mapOf("type" to LogType.AD_NET, "interstitialAd" to interstitialAd))
		showEmitter.onNext(AdShowEvent.viewClicked())
	}

	override fun onAdClosed(interstitialAd: InterstitialAd) {
		log.debug("onAdClosed", mapOf("type" to LogType.AD_NET, "interstitialAd" to interstitialAd))
		// The show stream is not completed on close; only the error paths complete it.
		showEmitter.onNext(AdShowEvent.viewClosed())
	}

	override fun onAdTTLExpired(interstitialAd: InterstitialAd) {
		log.debug("onAdTTLExpired", mapOf("type" to LogType.AD_NET, "interstitialAd" to interstitialAd))
	}
}
