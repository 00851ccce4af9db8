/*
 * Adapts the Ogury SDK to the ProviderService contract, so the ad core can initialize it, preload
 * interstitial and rewarded ads per placement, and show them as RxJava streams. Cache and show do
 * nothing until initialization has succeeded; before then they report a failure result instead of
 * erroring. Cache builds ad objects through the dependency resolver and stores them in concurrent
 * maps keyed by placement id, and show later looks them up by the same id. Listeners and handlers
 * receive the Rx emitter, so the stream ends only when SDK callbacks arrive. Cache and show answer
 * banner and native requests with failure results.
 */
package com.brirarix.libs.ads.adnets.ogury

import android.content.Context

import androidx.annotation.Keep

import com.ogury.ed.OguryInterstitialAd
import com.ogury.sdk.Ogury
import com.brirarix.libs.ads.adnets.ogury.listeners.InterstitialCacheListener
import com.brirarix.libs.ads.adnets.ogury.listeners.InterstitialDisplayListener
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
import io.reactivex.Single

import java.util.concurrent.ConcurrentHashMap

/**
 * The resolver defaults to the production factory; passing another one replaces how the
 * configuration builder, ads, listeners and handlers are created.
 */
@Keep
class OguryProvider(
    private val dependencyResolver: DependencyResolver = DefaultDependencyResolver()
) : ProviderService {

    override val providerId: String = "ogury"
    override val version: String = "5.1.0.9.1-rc.1"

    private val logger = Logger(OguryProvider::class, LoggingPackage.AD_NET)

    /**
     * Holds the latest interstitial per placement id; each cache call for a placement overwrites
     * the previous entry, so show uses the most recently cached instance.
     */
    private val interstitialAds = ConcurrentHashMap<String, OguryInterstitialAd>()
    /**
     * Holds one rewarded handler per placement id, replaced on every cache call for that
     * placement.
     */
    private val rewardedHandlers = ConcurrentHashMap<String, RewardedHandler>()

    /**
     * Assigned only during initialization, before initialized becomes true; cache reads it only
     * after the isInitialized check, so that path never reads it before assignment.
     */
    private lateinit var context: Context
    private var initialized = false

    override fun initWithProviderConfig(
        context: Context,
        adsConfig: AdsConfig,
        realTimeBiddingLogger: RealTimeBiddingLogger,
        regulationConsentReader: RegulationConsentReader,
        sessionService: SessionService
    ): Single<InitializationResult> {
        // A missing asset key is delivered through onSuccess with a fail result, so subscribers
        // must inspect the result type; an exception thrown by Ogury.start reaches onError through
        // Single.create and leaves initialized false.
        return Single.create<InitializationResult> {
            logger.debug("initWithProviderConfig", mapOf("type" to LogType.SETUP))

            // A missing Ogury config and a null asset key both collapse to the empty string, which
            // takes the failure branch below.
            val assetKey = adsConfig.providersConfiguration.oguryConfig?.assetKey ?: ""
            if (assetKey == "") {
                it.onSuccess(
                    InitializationResultFail(
                        "AssetKey value was not defined in the configuration"
                    )
                )
                return@create
            }

            // Stored before starting the SDK because cache needs it to create ad objects.
            this.context = context

            Ogury.start(
                dependencyResolver.createConfigurationBuilder(context, assetKey).build()
            )

            // Reached only if Ogury.start returns without throwing.
            this.initialized = true

            it.onSuccess(InitializationResultSuccess())
        }
    }

    override fun isInitialized(): Boolean {
        return this.initialized
    }

    /**
     * Reports Ready for banner and native types too, because hasCache returns true for every type
     * it does not track.
     */
    override fun cacheStatus(adType: AdType, placementId: String): AdsCacheStatus =

        if (hasCache(adType, placementId)) AdsCacheStatus.Ready() else AdsCacheStatus.NotReady


    /**
     * An unknown placement yields false for interstitial and rewarded, since the map lookup
     * returns null.
     */
    private fun hasCache(adType: AdType, placementId: String): Boolean {
        return when (adType) {
            AdType.INTERSTITIAL -> {
                interstitialAds[placementId]?.isLoaded ?: false
            }
            AdType.REWARDED_VIDEO -> {
                rewardedHandlers[placementId]?.isAdReady() ?: false
            }
            else -> {
                // Untracked types count as cached, which lets show reach its banner branch rather
                // than the not-cached error.
                true
            }
        }
    }

    override fun cache(adType: AdType, placementId: String, numberOfAds: Int): Single<AdCacheResult> {
        // For interstitial and rewarded the Single stays pending until SDK callbacks resolve it;
        // only the uninitialized and banner cases complete it here.
        return Single.create<AdCacheResult> {
            val logParams = mapOf(
                "logType" to LogType.CACHE,
                "type" to adType,
                "placementId" to placementId
            )

            logger.debug("cache", logParams)

            // Also guards the lateinit context read in the branches below.
            if (!this.isInitialized()) {
                logger.warning(
                    "Failed to cache $adType as provider is not initialized",
                    logParams
                )
                it.onSuccess(
                    AdCacheResultProviderFail(
                        "Provider not initialized"
                    )
                )
                return@create
            }

            logger.debug("Caching", logParams)
            when (adType) {
                AdType.INTERSTITIAL -> {
                    // The new ad is stored before loading starts, so a show during loading finds
                    // this instance and fails the isLoaded check.
                    interstitialAds[placementId] =
                        dependencyResolver.createInterstitialAd(context, placementId)

                    // The cache listener holds the emitter and resolves the Single from the SDK
                    // load callbacks.
                    interstitialAds[placementId]?.setListener(
                        InterstitialCacheListener(logger, it, placementId)
                    )

                    interstitialAds[placementId]?.load()
                }
                AdType.REWARDED_VIDEO -> {
                    val oguryAd = dependencyResolver.createRewardedVideoAd(context, placementId)
                    // The emitter goes to the listener, not the handler, so the Single's outcome
                    // depends on that listener's callbacks.
                    val listener = dependencyResolver.createRewardedListener(placementId, it, logger)
                    rewardedHandlers[placementId] = dependencyResolver.createRewardedHandler(oguryAd, listener)

                    rewardedHandlers[placementId]?.load()
                }
                AdType.BANNER, AdType.NATIVE -> {
                    logger.debug("Banners cannot be cached", logParams)
                    it.onSuccess(
                        AdCacheResultProviderFail(
                            "Banners cannot be cached"
                        )
                    )
                }
            }
        }
    }
    override fun show(showParameters: ShowParameters): Observable<AdShowEvent> {
        val adType = showParameters.adType
        val placementId = showParameters.placementId
        val location = showParameters.location
        // Banner parameters bypass the Observable below, including its initialization and cache
        // checks.
        if (showParameters is BannerShowParameters) return showBanner(placementId, location, showParameters.banner)
        return Observable.create<AdShowEvent> {
            val logParams = mapOf(
                "logType" to LogType.DISPLAY,
                "type" to adType,
                "placementId" to placementId,
                "location" to location
            )

            logger.debug("show", logParams)

            // Failures are emitted as viewError events followed by completion, never through
            // onError.
            if (!this.isInitialized()) {
                logger.debug("Provider not initialized", logParams)
                it.onNext(AdShowEvent.viewError("Provider not initialized"))
                it.onComplete()
                return@create
            }

            // Example: an interstitial that was cached but has not finished loading has isLoaded
            // false, so this emits the not-cached error.
            if (!this.hasCache(adType, placementId)) {
                logger.debug("Ad not cached", logParams)
                it.onNext(
                    AdShowEvent.viewError(
                        "Ad not cached. PlacementId: $placementId"
                    )
                )
                it.onComplete()
                return@create
            }

            when (adType) {
                AdType.BANNER, AdType.NATIVE -> {
                    logger.debug("Banners cannot be shown", logParams)
                    it.onNext(AdShowEvent.viewError("Banners cannot be shown"))
                    it.onComplete()
                }
                AdType.REWARDED_VIDEO -> {
                    // The handler receives the emitter, so display events and completion for
                    // rewarded ads come from it.
                    rewardedHandlers[placementId]?.show(it)
                }
                AdType.INTERSTITIAL -> {
                    // Setting this listener replaces the cache listener attached during caching,
                    // so later load callbacks no longer reach that cache Single.
                    val listener =
                        InterstitialDisplayListener(logger, it, placementId)

                    interstitialAds[placementId]?.setListener(listener)
                    // The same object also receives impression callbacks.
                    interstitialAds[placementId]?.setAdImpressionListener(listener)
                    interstitialAds[placementId]?.show()
                }
            }
        }
    }

    /**
     * Whatever the arguments, emits a single viewError and completes.
     */
    fun showBanner(
        placementId: String,
        location: String,
        banner: Banner
    ): Observable<AdShowEvent> {
        return Observable.create {
            logger.debug("banners not supported")
            it.onNext(AdShowEvent.viewError("banners not supported"))
            it.onComplete()
        }
    }

    // Not supported
    override var gdprConsent: GDPRConsent
        get() = GDPRConsent.UNKNOWN
        set(value) {}

    override fun setHasGDPRConsent(status: Boolean) {
        // Not supported
    }

    override fun setUserCantGiveGDPRConsent(status: Boolean) {
        // Not supported
    }

    /**
     * Does nothing, as this provider never shows native ads.
     */
    override fun stopNativeAd(adView: NativeAdView) {}
}
