/*
 * Loads a full-screen video ad through the ByteDance SDK when constructed, reports the cache
 * outcome once through a SingleEmitter, then forwards playback events to the ObservableEmitter
 * passed to show. The init block starts the load. The SDK then calls onFullScreenVideoAdLoad,
 * which stores the ad and registers this object as its interaction listener. After that,
 * onFullScreenVideoCached or onError settles the cache emitter. hasCache is true from caching
 * until onAdClose.
 */
package com.brirarix.libs.ads.adnets.tiktok

import android.app.Activity

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage

import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter

internal class TiktokInterstitialListener(
	private val activity: Activity,
	placementId: String,
	private val cacheEmitter: SingleEmitter<AdCacheResult>,
	dependencyFactory: DependencyFactory = DependencyFactory()

) : TTAdNative.FullScreenVideoAdListener,
	TTFullScreenVideoAd.FullScreenVideoAdInteractionListener,
	TiktokListener {

	private val log = Logger(TiktokInterstitialListener::class, LoggingPackage.AD_NET)

	/**
	 * Assigned in onFullScreenVideoAdLoad; hasCache checks isInitialized before relying on it.
	 */
	private lateinit var interstitialAd: TTFullScreenVideoAd
	private var isAdCached = false

	/**
	 * Replaced on each show call, and the interaction callbacks emit to the one stored last.
	 */
	private lateinit var showEmitter: ObservableEmitter<AdShowEvent?>

	init {
		dependencyFactory.createAdLoader(
			dependencyFactory.createAdNative(activity), activity, placementId
		).loadFullScreenVideoAd(this)
	}

	override fun show(emitter: ObservableEmitter<AdShowEvent?>) {
		showEmitter = emitter
		try {
			interstitialAd.showFullScreenVideoAd(activity)
		} catch (throwable: Throwable) {
			emitter.onNext(
				AdShowEvent.Companion.viewError(
					"FailedToDisplayInterstitial, Throwable: " + throwable.message
				)
			)
			emitter.onComplete()
		}
	}

	override fun hasCache(): Boolean {
		return this::interstitialAd.isInitialized && isAdCached
	}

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
		// Failure arrives as a fail result through onSuccess, so the Single reports it as a value
		// rather than an error.
		cacheEmitter.onSuccess(AdCacheResultProviderFail("Error code: $code, message:$message"))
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
		// Clearing the flag makes hasCache false after a close, so a closed ad is not offered
		// again.
		isAdCached = false
		showEmitter.onNext(AdShowEvent.viewClosed())
	}

	override fun onVideoComplete() {
		log.debug("onVideoComplete", mapOf("type" to LogType.AD_NET))
	}

	override fun onSkippedVideo() {
		log.debug("onSkippedVideo", mapOf("type" to LogType.AD_NET))
	}
}
