/*
 * Connects an ad SDK, reached through YandexBridge, to the ProviderService contract as reactive
 * streams. Initialization wraps the bridge's SDK start in a Single, stores the Context and sets
 * the initialized flag that gates every later cache and show call. Caching builds one handler per
 * placement for interstitials and rewarded ads, keeps it in a concurrent map and starts loading
 * it. Showing looks up that same handler and attaches a display listener, while banners are
 * wrapped in YandexBanner and handed to the host Banner. Calls must run in order: initialization
 * completes first, then cache, then show for the same placement.
 */
package com.brirarix.libs.ads.adnets.yandex

import android.content.Context

import androidx.annotation.Keep

import com.brirarix.libs.ads.adnets.yandex.handlers.InterstitialHandler
import com.brirarix.libs.ads.adnets.yandex.handlers.RewardedHandler
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.brirarix.libs.ads.core.domain.banner.Banner
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.AdsCacheStatus
import com.brirarix.libs.ads.core.domain.providers.ShowParameters
import com.brirarix.libs.ads.core.domain.banner.BannerShowParameters
import com.brirarix.ads.NativeAdView
import com.brirarix.libs.ads.core.domain.providers.InitializationResult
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
import io.reactivex.SingleEmitter

import java.util.concurrent.ConcurrentHashMap

/**
 * The constructor is internal, so outside code gets the default bridge and resolver, while code in
 * this module can pass other implementations.
 */
@Keep
class YandexProvider internal constructor(
    private val bridge: YandexBridge = DefaultYandexBridge(),
    private val dependencyResolver: DependencyResolver = DefaultDependencyResolver()
) : ProviderService {
    override val providerId = "yandex"
    /**
     * Written only in doOnSuccess, so each completed initialization resets it, and a failure
     * result sets it back to false.
     */
    private var initialized: Boolean = false
    /**
     * Assigned when the initialization Single is subscribed. cache and show check isInitialized
     * first, which can only be true after this assignment, so they never read it while it is
     * unset.
     */
    private lateinit var context: Context
    private val logger = Logger(YandexProvider::class, LoggingPackage.AD_NET)

    override val version: String = "4.3.0.9.2-rc.1"

    /**
     * Every assignment, including those from setHasGDPRConsent and from initialization, is
     * forwarded to the bridge, so the SDK always gets the latest value.
     */
    override var gdprConsent: GDPRConsent = GDPRConsent.UNKNOWN
        set(value) {
            field = value
            logger.debug("Setting GDPR consent to: $value")
            bridge.setGdprConsent(value)
        }

    override fun initWithProviderConfig(
        context: Context,
        adsConfig: AdsConfig,
        realTimeBiddingLogger: RealTimeBiddingLogger,
        regulationConsentReader: RegulationConsentReader,
        sessionService: SessionService
    ): Single<InitializationResult> {
        // Nothing runs until subscription. The listener made by the resolver owns the emitter and
        // decides whether success or an error ends the Single.
        return Single
            .create { emitter: SingleEmitter<InitializationResult> ->
                this.context = context
                bridge.initializeSdk(
                    context,
                    dependencyResolver.createInitListener(emitter)
                )
            }
            .doOnSuccess { initializationResult: InitializationResult ->
                gdprConsent = regulationConsentReader.gdprConsent
                initialized = initializationResult is InitializationResultSuccess
            }
    }

    override fun isInitialized(): Boolean = initialized
    override fun cacheStatus(adType: AdType, placementId: String): AdsCacheStatus =
        if (hasCache(adType, placementId)) AdsCacheStatus.Ready() else AdsCacheStatus.NotReady

    /**
     * Returns false before initialization and for a placement with no handler. For example,
     * interstitial "p1" that was never cached finds null in the map and yields false.
     */
    private fun hasCache(adType: AdType, placementId: String): Boolean {
        if (!isInitialized()) return false

        val result = when (adType) {
            AdType.INTERSTITIAL -> interstitialHandlers[placementId]?.isAdReady() ?: false
            // Banners report ready without loading, so a banner request that reaches show passes
            // the cache check.
            AdType.BANNER -> true
            AdType.NATIVE -> false
            AdType.REWARDED_VIDEO -> rewardedHandlers[placementId]?.isAdReady() ?: false
        }

        logger.debug(
            "hasCache", mapOf(
                "type" to LogType.AD_NET,
                "adType" to adType,
                "result" to result
            )
        )

        return result
    }

    private val interstitialHandlers: ConcurrentHashMap<String, InterstitialHandler> =
        ConcurrentHashMap()
    private val rewardedHandlers: ConcurrentHashMap<String, RewardedHandler> = ConcurrentHashMap()
    /**
     * Failures are sent as AdCacheResultProviderFail through onSuccess rather than onError, so
     * subscribers see one result type.
     */
    override fun cache(adType: AdType, placementId: String, numberOfAds: Int): Single<AdCacheResult> {
        return Single.create { emitter ->
            logger.debug(
                "cache", mapOf(
                    "type" to LogType.AD_NET,
                    "adType" to adType,
                    "placementId" to placementId
                )
            )
            if (!isInitialized()) {
                val message = "Yandex SDK is not initialized"
                emitter.onSuccess(AdCacheResultProviderFail(message))
                return@create
            }

            when (adType) {
                AdType.BANNER, AdType.NATIVE -> emitter.onSuccess(AdCacheResultProviderFail("Banners do not cache"))
                AdType.REWARDED_VIDEO -> cacheVideo(emitter, placementId)
                AdType.INTERSTITIAL -> cacheInterstitial(emitter, placementId)
            }
        }
    }

    private fun cacheInterstitial(
        emitter: SingleEmitter<AdCacheResult>,
        placementId: String
    ) {
        // Replaces any handler already stored for this placement. The cache listener holds the
        // emitter, so the load outcome completes this Single.
        interstitialHandlers[placementId] = dependencyResolver.createInterstitialHandler(
            bridge.createInterstitialAd(context, placementId),
            dependencyResolver.createInterstitialCacheListener(emitter, logger)
        )
        // The handler is stored before loading, so hasCache can see it while the load is still
        // running.
        interstitialHandlers[placementId]?.load()
    }

    private fun cacheVideo(
        emitter: SingleEmitter<AdCacheResult>,
        placementId: String
    ) {
        rewardedHandlers[placementId] = dependencyResolver.createRewardedHandler(
            bridge.createRewardedAd(context, placementId),
            dependencyResolver.createRewardedCacheListener(emitter, logger)
        )
        rewardedHandlers[placementId]?.load()
    }

    override fun show(showParameters: ShowParameters): Observable<AdShowEvent> {
        val adType = showParameters.adType
        val placementId = showParameters.placementId
        val location = showParameters.location
        // Banner parameters are routed away before any Observable is created, so banner shows
        // never pass through the checks below.
        if (showParameters is BannerShowParameters) return showBanner(placementId, location, showParameters.banner)
        return Observable.create<AdShowEvent> { emitter ->
            if (!isInitialized()) {
                emitter.onNext(AdShowEvent.viewError("provider is not initialized"))
                emitter.onComplete()
                return@create
            }

            // Native always fails here because hasCache returns false for it. Interstitials and
            // rewarded ads fail until their handler reports ready.
            if (!hasCache(adType, placementId)) {
                val message =
                    "Failed to show ad because it was not cached. Placement: $placementId"
                logger.warning("attempting to show a non cached $adType")
                emitter.onNext(AdShowEvent.viewError(message))
                emitter.onComplete()
                return@create
            }

            // Only BANNER can reach this branch, because hasCache lets it through when it arrives
            // with non-banner parameters.
            when (adType) {
                AdType.BANNER, AdType.NATIVE -> {
                    emitter.onNext(AdShowEvent.viewError("invalid method call"))
                    emitter.onComplete()
                }
                AdType.REWARDED_VIDEO -> showVideo(emitter, placementId)
                AdType.INTERSTITIAL -> showInterstitial(emitter, placementId)
            }
        }
    }

    private fun showInterstitial(
        emitter: ObservableEmitter<AdShowEvent>,
        placementId: String
    ) {
        // The listener is attached before show(), so every display event reaches this emitter.
        // Showing the same placement again replaces the listener.
        val displayListener = dependencyResolver
            .createInterstitialDisplayListener(emitter, logger)

        interstitialHandlers[placementId]?.setDisplayListener(displayListener)
        interstitialHandlers[placementId]?.show()
    }

    private fun showVideo(
        emitter: ObservableEmitter<AdShowEvent>,
        placementId: String
    ) {
        val displayListener = dependencyResolver
            .createRewardedDisplayListener(emitter, logger)

        rewardedHandlers[placementId]?.setDisplayListener(displayListener)
        rewardedHandlers[placementId]?.show()
    }

    /**
     * No cache check is made. The emitter is handed to YandexBanner and is not completed here, so
     * its events come from that banner.
     */
    fun showBanner(
        placementId: String,
        location: String,
        banner: Banner
    ): Observable<AdShowEvent> {
        return Observable.create<AdShowEvent> { emitter ->
            if (!isInitialized()) {
                emitter.onNext(AdShowEvent.viewError("provider is not initialized"))
                emitter.onComplete()
                return@create
            }
            logger.debug("showBanner", mapOf("type" to LogType.AD_NET))

            val yandexBanner = YandexBanner(
                context,
                bridge.createBannerAd(context),
                placementId,
                emitter
            )
            banner.addBannerView(yandexBanner)
        }
    }

    override fun setHasGDPRConsent(status: Boolean) {
        // Assigning through the property runs its setter, which pushes the value to the bridge.
        gdprConsent = if (status) GDPRConsent.GRANTED else GDPRConsent.NOT_GRANTED
    }

    override fun setUserCantGiveGDPRConsent(status: Boolean) {
        logger.debug("setUserCantGiveGDPRConsent", mapOf("status" to status))
        // Only true changes anything, forcing NOT_GRANTED. False leaves the current consent
        // unchanged.
        if (status) {
            setHasGDPRConsent(false)
        }
    }

    /**
     * Does nothing, because this provider reports native ads as never cached.
     */
    override fun stopNativeAd(adView: NativeAdView) {}
}
