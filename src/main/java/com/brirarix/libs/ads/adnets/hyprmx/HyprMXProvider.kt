/*
 * Adapts the HyprMX SDK to the ProviderService contract. Every SDK call goes through a HyprBridge,
 * and listeners, handlers and banner views are built by a DependencyResolver. Initialization must
 * succeed first: until its Single emits InitializationResultSuccess, the initialized flag stays
 * false, and cache, show and showBanner answer with failure results without touching the SDK.
 * Caching an interstitial or rewarded placement stores a PlacementHandler under its placement id,
 * and a later show looks up that same handler, attaches a display listener and shows it. GDPR
 * consent is kept locally and pushed to the SDK on each assignment.
 */
package com.brirarix.libs.ads.adnets.hyprmx

import android.content.Context

import androidx.annotation.Keep

import com.hyprmx.android.sdk.consent.ConsentStatus
import com.brirarix.ads.BannerView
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
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter

import java.util.concurrent.ConcurrentHashMap

/**
 * Both collaborators default to concrete implementations, and the internal constructor accepts
 * substitutes from inside the module.
 */
@Keep class HyprMXProvider internal constructor(
    private val bridge: HyprBridge = DefaultHyprBridge(),
    private val dependencyResolver: DependencyResolver = DefaultDependencyResolver()
) :
    ProviderService {

    private val logger = Logger(HyprMXProvider::class, LoggingPackage.AD_NET, false)

    /**
     * Handlers are keyed by placement id. An entry is written by cache and read by cacheStatus and
     * show, so a placement can only be shown after it was cached in this provider instance.
     * Interstitial and rewarded handlers live in separate maps, so one id can hold one of each.
     */
    private val interstitialHandlers: ConcurrentHashMap<String, PlacementHandler> = ConcurrentHashMap()
    private val rewardedHandlers: ConcurrentHashMap<String, PlacementHandler> = ConcurrentHashMap()

    private lateinit var context: Context

    /**
     * Set to true only on the success path of initWithProviderConfig, and nothing here resets it.
     */
    private var initialized: Boolean = false
    /**
     * Backing value for gdprConsent. Writing this field directly would skip the push of consent to
     * the SDK.
     */
    private var gdprConsentValue = GDPRConsent.UNKNOWN

    override fun initWithProviderConfig(
            context: Context,
            adsConfig: AdsConfig,
            realTimeBiddingLogger: RealTimeBiddingLogger,
            regulationConsentReader: RegulationConsentReader,
            sessionService: SessionService
    ): Single<InitializationResult> {
        // Single.create defers all work until subscription, so nothing is stored or sent to the
        // SDK unless the returned Single is subscribed.
        return Single
                .create<InitializationResult> { emitter ->
                    logger.debug("initWithProviderConfig")
                    // Stored for showBanner, which reads it only after the isInitialized() check.
                    this.context = context

                    val sdkIdentificationId: String =
                            sessionService.get().firstInstallId

                    val distributorId: String =
                            adsConfig.providersConfiguration.hyprMXConfig?.distributorId ?: ""

                    // A missing HyprMX config and an empty id both become "" through the elvis
                    // operator. Either case ends here with a fail result delivered through
                    // onSuccess rather than onError, and the SDK is never initialized.
                    if (distributorId == "") {
                        logger.debug("Initialization failed: distributor id cannot be empty")
                        emitter.onSuccess(
                                InitializationResultFail("HyprMX configuration is not valid")
                        )
                        return@create
                    }

                    // The emitter is handed to the init listener, which decides the
                    // InitializationResult. This lambda emits nothing else on this path, so the
                    // Single waits for that listener.
                    bridge.initialize(context,
                            distributorId,
                            sdkIdentificationId,
                            regulationConsentReader.gdprConsent.toConsentStatus(),
                            dependencyResolver.createInitListener(emitter))
                }
                .doOnSuccess {
                    // Only a success result changes state, and a failure leaves initialized false.
                    // Assigning through the gdprConsent setter stores the consent read at init
                    // time and also sends it to the SDK again.
                    when (it) {
                        is InitializationResultSuccess -> {
                            gdprConsent = regulationConsentReader.gdprConsent
                            initialized = true
                        }
                    }
                }
    }

    override fun isInitialized(): Boolean = initialized

    /**
     * Readiness comes entirely from hasCache, and Ready is built with no arguments.
     */
    override fun cacheStatus(adType: AdType, placementId: String): AdsCacheStatus =

        if (hasCache(adType, placementId)) AdsCacheStatus.Ready() else AdsCacheStatus.NotReady


    private fun hasCache(adType: AdType, placementId: String): Boolean {
        if (!isInitialized()) {
            return false
        }
        // Banners always count as cached, because showBanner builds its view at show time with no
        // cache step, so cacheStatus reports Ready for them. Natives are never ready. For
        // interstitial and rewarded, a placement that was never passed to cache has no handler and
        // yields false.
        val hasCache = when (adType) {
            AdType.BANNER -> true
            AdType.NATIVE -> false
            AdType.INTERSTITIAL -> interstitialHandlers[placementId]?.isAdReady() ?: false
            AdType.REWARDED_VIDEO -> rewardedHandlers[placementId]?.isAdReady() ?: false
        }
        logger.debug("hasCache", mapOf(
                "type" to LogType.AD_NET,
                "adType" to adType,
                "result" to hasCache
        ))
        return hasCache
    }

    override fun cache(adType: AdType, placementId: String, numberOfAds: Int): Single<AdCacheResult> {
        return Single.create<AdCacheResult> { emitter ->
            logger.debug(
                    "cache",
                    mapOf(
                            "type" to LogType.AD_NET,
                            "adType" to adType,
                            "placementId" to placementId
                    )
            )
            // Like every failure from cache, this is delivered as a success value carrying
            // AdCacheResultProviderFail, not as an error.
            if (!isInitialized()) {
                emitter.onSuccess(
                        AdCacheResultProviderFail(
                                "HyprMX SDK is not initialized"
                        )
                )
                return@create
            }

            when (adType) {
                // No handler is created for these types, so hasCache keeps its fixed answers for
                // banner and native.
                AdType.BANNER, AdType.NATIVE -> emitter.onSuccess(
                        AdCacheResultProviderFail("Banners do not cache")
                )
                AdType.INTERSTITIAL -> cacheInterstitial(emitter, placementId)
                AdType.REWARDED_VIDEO -> cacheVideo(emitter, placementId)
            }
        }
    }

    private fun cacheInterstitial(emitter: SingleEmitter<AdCacheResult>, placementId: String) {
        // Each cache call builds a fresh placement and handler and overwrites any earlier handler
        // for this id, so readiness then reflects only the newest load. The handler is stored
        // before load so it is already in the map by the time loading starts.
        interstitialHandlers[placementId] = dependencyResolver.createPlacementHandler(
            bridge.createPlacement(placementId),
            dependencyResolver.createPlacementCacheListener(emitter, logger)
        )
        // load emits nothing itself. The Single's result is left to the cache listener built
        // around the emitter.
        interstitialHandlers[placementId]?.load()
    }

    /**
     * Same steps as cacheInterstitial, but the handler goes into the rewarded map.
     */
    private fun cacheVideo(emitter: SingleEmitter<AdCacheResult>, placementId: String) {
        rewardedHandlers[placementId] = dependencyResolver.createPlacementHandler(
            bridge.createPlacement(placementId),
            dependencyResolver.createPlacementCacheListener(emitter, logger)
        )
        rewardedHandlers[placementId]?.load()
    }

    override fun show(showParameters: ShowParameters): Observable<AdShowEvent> {
        val adType = showParameters.adType
        val placementId = showParameters.placementId
        val location = showParameters.location
        // Banner parameters bypass this whole path, including the cache check below.
        if (showParameters is BannerShowParameters) return showBanner(placementId, location, showParameters.banner)
        return Observable.create<AdShowEvent> { emitter ->
            logger.debug("show", mapOf(
                    "type" to adType,
                    "placementId" to placementId,
                    "location" to location
            ))
            
            // Each early exit emits a viewError event and then completes, so subscribers see a
            // normal completion rather than onError.
            if (!isInitialized()) {
                logger.warning("Cannot show ad because provider is not initialized")
                emitter.onNext(
                        AdShowEvent.viewError(
                                "Provider not initialized"
                        )
                )
                emitter.onComplete()
                return@create
            }

            // For example, a NATIVE request stops here because hasCache is always false for
            // natives. A BANNER request passes because hasCache is always true for banners, and
            // then ends in the banner branch below.
            if (!hasCache(adType, placementId)) {
                logger.warning("Cannot show ad because was not cached")
                emitter.onNext(
                        AdShowEvent.viewError(
                                "Failed to show ad because it was not cached. Placement: $placementId"
                        )
                )
                emitter.onComplete()
                return@create
            }

            when (adType) {
                AdType.BANNER, AdType.NATIVE -> {
                    emitter.onNext(AdShowEvent.viewError("Banner are not be shown"))
                    emitter.onComplete()
                }
                AdType.INTERSTITIAL -> showInterstitial(emitter, placementId)
                AdType.REWARDED_VIDEO -> showVideo(emitter, placementId)
            }
        }
    }

    /**
     * A new display listener is attached before each show, so display events reach this
     * subscriber's emitter and not an earlier one. hasCache has just confirmed that the handler
     * exists.
     */
    private fun showInterstitial(emitter: ObservableEmitter<AdShowEvent>, placementId: String) {
        val displayListener = dependencyResolver.createPlacementDisplayListener(
                emitter, AdType.INTERSTITIAL, logger
        )
        interstitialHandlers[placementId]?.setDisplayListener(displayListener)
        interstitialHandlers[placementId]?.show()
    }

    /**
     * Mirrors showInterstitial, but uses the rewarded map and tags the listener with
     * REWARDED_VIDEO.
     */
    private fun showVideo(emitter: ObservableEmitter<AdShowEvent>, placementId: String) {
        val displayListener = dependencyResolver.createPlacementDisplayListener(
                emitter, AdType.REWARDED_VIDEO, logger
        )
        rewardedHandlers[placementId]?.setDisplayListener(displayListener)
        rewardedHandlers[placementId]?.show()
    }

    /**
     * Reached from show for BannerShowParameters. The Observable's events come from the banner
     * view built by the resolver, which receives the emitter, and the view is added to the given
     * Banner container.
     */
    fun showBanner(
            placementId: String, location: String, banner: Banner
    ): Observable<AdShowEvent> {
        return Observable.create<AdShowEvent> { emitter ->
            logger.debug("showBanner", mapOf(
                    "type" to LogType.AD_NET,
                    "placementId" to placementId
            ))

            if (!isInitialized()) {
                emitter.onNext(
                        AdShowEvent.viewError(
                                "Provider not initialized"
                        )
                )
                emitter.onComplete()
                return@create
            }

            val hyprBanner: BannerView =
                    dependencyResolver.createHyprBanner(context, bridge, emitter, placementId, logger)
            banner.addBannerView(hyprBanner)
        }
    }

    /**
     * Every assignment, including the one made after init, updates the local value and forwards
     * the mapped ConsentStatus to the SDK, even when the value is unchanged.
     */
    override var gdprConsent: GDPRConsent
        get() = gdprConsentValue
        set(value) {
            gdprConsentValue = value
            logger.debug("Setting GDPR value to: $value")
            bridge.setConsentStatus(value.toConsentStatus())
        }

    override fun setHasGDPRConsent(status: Boolean) {
        gdprConsent = when (status) {
            true -> GDPRConsent.GRANTED
            else -> GDPRConsent.NOT_GRANTED
        }
    }

    /**
     * Only true has an effect, forcing NOT_GRANTED. False leaves the current consent as it is.
     */
    override fun setUserCantGiveGDPRConsent(status: Boolean) {
        if (status) gdprConsent = GDPRConsent.NOT_GRANTED
    }

    /**
     * NOT_APPLICABLE is sent to the SDK as unknown, the same as UNKNOWN.
     */
    private fun GDPRConsent.toConsentStatus(): ConsentStatus {
        return when (this) {
            GDPRConsent.NOT_APPLICABLE,
            GDPRConsent.UNKNOWN -> ConsentStatus.CONSENT_STATUS_UNKNOWN
            GDPRConsent.NOT_GRANTED -> ConsentStatus.CONSENT_DECLINED
            GDPRConsent.GRANTED -> ConsentStatus.CONSENT_GIVEN
        }
    }

    override val providerId = "hyprmx"

    override val version = "6.0.0.9.1-rc.1"

    /**
     * cache and show never produce a native ad here, so there is nothing to stop.
     */
    override fun stopNativeAd(adView: NativeAdView) {}
}
