/*
 * Adapts the Maio bridge to the ProviderService contract. Initialization reads the mediaId from
 * the config and passes the emitter to a listener built by dependencyResolver. It also records in
 * the initialized flag whether the result was a success. The cache, cacheStatus and show calls
 * check that flag first. Interstitial and rewarded ads are only checked against bridge.hasCache,
 * and nothing is loaded. Banner and native show requests are answered with a viewError.
 */
package com.brirarix.libs.ads.adnets.maio

import android.content.Context

import androidx.annotation.Keep

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.brirarix.libs.ads.core.domain.banner.Banner
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.AdsCacheStatus
import com.brirarix.libs.ads.core.domain.providers.ShowParameters
import com.brirarix.ads.NativeAdView
import com.brirarix.libs.ads.core.domain.providers.InitializationResult
import com.brirarix.libs.ads.core.domain.providers.InitializationResultFail
import com.brirarix.libs.ads.core.domain.providers.InitializationResultSuccess
import com.brirarix.libs.ads.core.domain.providers.ProviderService
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentReader
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single

@Keep
internal class MaioProvider(
        private val dependencyResolver: DependencyResolver = DefaultDependencyResolver(),
        private val bridge: MaioBridge = DefaultMaioBridge()
) : ProviderService {

    /**
     * Written only in doOnSuccess of an init Single, so it is false until an init succeeds and
     * returns to false if a later init delivers a failure result.
     */
    private var initialized = false

    private val logger = Logger(MaioProvider::class, LoggingPackage.AD_NET)

    override fun initWithProviderConfig(
            context: Context,
            adsConfig: AdsConfig,
            realTimeBiddingLogger: RealTimeBiddingLogger,
            regulationConsentReader: RegulationConsentReader,
            sessionService: SessionService
    ): Single<InitializationResult> = Single.create<InitializationResult> { emitter ->

        val mediaId = adsConfig.providersConfiguration.maioConfig?.mediaId

        // Covers both a missing maio config (null) and an empty mediaId. The failure is emitted as
        // a success value, so subscribers receive InitializationResultFail rather than an error,
        // and doOnSuccess still runs and sets initialized to false.
        if (mediaId.isNullOrEmpty()) {
            emitter.onSuccess(InitializationResultFail("mediaId cannot be empty"))
            logger.debug(
                    message = "Maio SDK failed to initialize",
                    payload = mapOf(
                            "type" to LogType.SETUP,
                            "reason" to "Failed to initialize Maio SDK, reason: mediaId is empty"
                    )
            )
            return@create
        }

        // No result is emitted here; the Single's value comes from the listener that
        // dependencyResolver wraps around the emitter.
        bridge.initializeSdk(
                context, mediaId,
                dependencyResolver.createInitListener(emitter),
                isTestModeEnabled(adsConfig)
        )
    }.doOnSuccess { result ->
        initialized = result is InitializationResultSuccess
    }

    override fun isInitialized() = initialized

    private fun isTestModeEnabled(adsConfig: AdsConfig): Boolean {
        // Only FILL enables test mode; any other mode, or a null maio config, gives false.
        return adsConfig.providersConfiguration.maioConfig?.testMode == AdsProviderTestMode.FILL
    }

    override fun cacheStatus(adType: AdType, placementId: String): AdsCacheStatus =
        if (hasCache(adType, placementId)) AdsCacheStatus.Ready() else AdsCacheStatus.NotReady

    private fun hasCache(adType: AdType, placementId: String): Boolean {
        if (!isInitialized()) {
            return false
        }
        // Once initialized, a banner always counts as cached, so cacheStatus reports Ready for any
        // banner placement; every other type asks the bridge for that placement.
        return when (adType) {
            AdType.BANNER -> true
            else -> bridge.hasCache(placementId)
        }
    }

    /**
     * Requests no load from the bridge; it only reports whether the bridge already holds an ad.
     * Failures are delivered through onSuccess as AdCacheResultProviderFail, never as errors.
     */
    override fun cache(adType: AdType, placementId: String, numberOfAds: Int): Single<AdCacheResult> = Single.create<AdCacheResult> { emitter ->
        if (!isInitialized()) {
            emitter.onSuccess(AdCacheResultProviderFail("Maio SDK is not initialized"))
            return@create
        }

        when (adType) {
            AdType.BANNER -> {
                // Banner ads in Maio does not use cache
                emitter.onSuccess(AdCacheResultProviderFail("Banners do not cache"))
            }
            else -> {
                // Applies to INTERSTITIAL, REWARDED_VIDEO and NATIVE alike, for example NATIVE
                // succeeds only if bridge.hasCache(placementId) is true.
                emitter.onSuccess(when {
                    bridge.hasCache(placementId) -> AdCacheResultSuccess()
                    else -> AdCacheResultProviderFail("ad not ready to show")
                })
            }
        }
    }

    override fun show(showParameters: ShowParameters): Observable<AdShowEvent> = Observable.create<AdShowEvent> { emitter ->
        val adType = showParameters.adType
        val placementId = showParameters.placementId
        // Each early exit in show emits exactly one viewError event and then completes, rather
        // than signalling onError.
        if (!isInitialized()) {
            emitter.onNext(AdShowEvent.viewError("provider is not initialized"))
            emitter.onComplete()
            return@create
        }
        when (adType) {
            AdType.INTERSTITIAL -> showInterstitial(placementId, emitter)
            AdType.REWARDED_VIDEO -> showRewarded(placementId, emitter)
            // Native and banner ads cannot be shown through this path; showBanner handles banners
            // separately.
            AdType.BANNER, AdType.NATIVE -> {
                emitter.onNext(AdShowEvent.viewError("invalid method call"))
                emitter.onComplete()
            }
        }
    }

    private fun showInterstitial(zoneId: String, emitter: ObservableEmitter<AdShowEvent>) {
        val type = AdType.INTERSTITIAL
        // hasCache repeats the initialization check before asking the bridge about this zone.
        if (!hasCache(type, zoneId)) {
            logger.warning("attempting to show a non cached interstitial")
            emitter.onNext(AdShowEvent.viewError("attempting to show a non cached ${type.toString().lowercase()}"))
            emitter.onComplete()
            return
        }

        // From here on, events and completion for the Observable are produced by this listener,
        // not by this method.
        val listener = dependencyResolver.createDisplayListener(emitter, logger)
        bridge.show(zoneId, listener)
    }

    private fun showRewarded(zoneId: String, emitter: ObservableEmitter<AdShowEvent>) {
        val type = AdType.REWARDED_VIDEO

        if (!hasCache(type, zoneId)) {
            logger.warning("attempting to show a non cached rewarded")
            emitter.onNext(AdShowEvent.viewError("attempting to show a non cached ${type.toString().lowercase()}"))
            emitter.onComplete()
            return
        }

        // Unlike interstitials, the rewarded listener gets a DefaultRewardHandler, which decides
        // whether a reward event is emitted.
        val listener = dependencyResolver.createDisplayListener(emitter, logger, DefaultRewardHandler())
        bridge.show(zoneId, listener)
    }

    /**
     * Not part of the override set and never calls the bridge; every subscription gets one
     * viewError and completes.
     */
    fun showBanner(placementId: String, location: String, banner: Banner): Observable<AdShowEvent> = Observable.create<AdShowEvent> {
        logger.debug("banners not supported")
        it.onNext(AdShowEvent.viewError("banners not supported"))
        it.onComplete()
    }

    override val providerId = "maio"

    override val version = "1.1.15.9.0"

    /**
     * Returns false for every regulation name.
     */
    override fun hasRegulationSupport(regulationSupport: String) = false

    /**
     * Reads always return NOT_APPLICABLE and writes are discarded.
     */
    override var gdprConsent: GDPRConsent
        get() = GDPRConsent.NOT_APPLICABLE
        set(value) {}

    override fun setHasGDPRConsent(status: Boolean) {}

    override fun setUserCantGiveGDPRConsent(status: Boolean) {}

    override fun stopNativeAd(adView: NativeAdView) {}
}
