/*
 * Adapts the InMobi SDK to the ads core's waterfall and real-time-bidding provider contracts,
 * turning each request into a lazy RxJava Single or Observable. Waterfall interstitials are
 * created by cache, stored per placement id in interstitialHandlers and later looked up by show.
 * Bid interstitials live in interstitialRTBHandlers, keyed by ad type, and are used by cacheBid,
 * cacheBidStatus, getProviderData and showBid. Banners go through showBanner, which hands the
 * SDK's banner view to the host Banner. The context field must be assigned before any ad object is
 * built, and cache refuses to work until the initialized flag is true.
 */
package com.brirarix.libs.ads.adnets.inmobi

import android.content.Context

import androidx.annotation.Keep

import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.inmobi.sdk.InMobiSdk
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.BidRequestProviderData
import com.brirarix.libs.ads.core.domain.auctions.CacheBidParams
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingProviderService
import com.brirarix.libs.ads.core.domain.auctions.ShowBidParameters
import com.brirarix.libs.ads.core.domain.banner.Banner
import com.brirarix.libs.ads.core.domain.banner.BannerShowBidParameters
import com.brirarix.libs.ads.core.domain.banner.BannerShowParameters
import com.brirarix.ads.NativeAdView
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.AdsCacheStatus
import com.brirarix.libs.ads.core.domain.providers.ShowParameters
import com.brirarix.libs.ads.core.domain.providers.InitializationResult
import com.brirarix.libs.ads.core.domain.providers.ProviderService
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentReader
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage

import io.reactivex.Observable
import io.reactivex.Single

/**
 * Keep stops shrinking tools from stripping or renaming this class, and JvmOverloads also gives
 * Java callers a no-argument constructor that uses a default DependencyFactory.
 */
@Keep
@Suppress("TooManyFunctions", "TooGenericExceptionCaught")
class InmobiProvider @JvmOverloads internal constructor(
        internal val dependencyFactory: DependencyFactory = DependencyFactory()
) : ProviderService, RealTimeBiddingProviderService {

    override val version: String = "10.0.1.9.0"

    internal val log = Logger(InmobiProvider::class, LoggingPackage.AD_NET)

    /**
     * cache fails fast while this is false, but show, cacheBid and showBid do not read it.
     */
    internal var initialized = false

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so
     * createInterstitialAd and showBanner depend on it being set first.
     */
    internal lateinit var context: Context

    /**
     * Holds one waterfall handler per placement id; a second cache call for the same id replaces
     * the earlier handler, so show always uses the latest one.
     */
    private val interstitialHandlers: MutableMap<String, InmobiInterstitialHandler> = mutableMapOf()
    /**
     * Holds at most one bid handler per ad type, and it is shared by every bid call for that type.
     * It is internal so handlers from createRTBHandler can be registered from outside this class.
     */
    internal val interstitialRTBHandlers: MutableMap<AdType, InmobiInterstitialHandler> = mutableMapOf()

    /**
     * Backing value for gdprConsent; it is stored even when the setter forwards nothing to the
     * SDK.
     */
    private var gdprConsentValue = GDPRConsent.UNKNOWN
    override var gdprConsent: GDPRConsent
        get() = gdprConsentValue
        set(value) {
            gdprConsentValue = value
            log.debug("Setting GDPR consent to: $value")
            // Only an explicit grant or refusal is forwarded to the SDK
            when (value) {
                GDPRConsent.GRANTED -> true
                GDPRConsent.NOT_GRANTED -> false
                else -> null
            }?.let {
                // For example, GRANTED sends gdpr_consent_available true with gdpr "1", and
                // NOT_GRANTED sends false with "0". UNKNOWN only updates the stored value and the
                // log.
                InMobiSdk.updateGDPRConsent(dependencyFactory.createJSONObject().apply {
                    put("gdpr_consent_available", it)
                    put("gdpr", if (it) "1" else "0")
                })
            }
        }

    override fun isInitialized(): Boolean {
        return this.initialized
    }

    override val providerId = "inmobi"

    /**
     * Accepts every regulation name, whatever the argument.
     */
    override fun hasRegulationSupport(regulationSupport: String): Boolean {
        return true
    }

    override fun initWithProviderConfig(
            context: Context,
            adsConfig: AdsConfig,
            realTimeBiddingLogger: RealTimeBiddingLogger,
            regulationConsentReader: RegulationConsentReader,
            sessionService: SessionService
    ): Single<InitializationResult> {
        // Single.create defers the work until subscription, so initialization does not start when
        // this method returns.
        return Single.create(
                InitWithProviderConfigSubscriber(
                        this,
                        adsConfig,
                        context,
                        regulationConsentReader,
                        realTimeBiddingLogger
                )
        )
    }

    override fun setHasGDPRConsent(status: Boolean) {
        // Goes through the gdprConsent setter so the value is stored, logged and forwarded to the
        // SDK.
        gdprConsent = if (status) GDPRConsent.GRANTED else GDPRConsent.NOT_GRANTED
    }

    override fun setUserCantGiveGDPRConsent(status: Boolean) {
        // Only true is forwarded: it marks consent as available but refused (gdpr "0"). false
        // leaves whatever the SDK was last given.
        if (status) {
            InMobiSdk.updateGDPRConsent(dependencyFactory.createJSONObject().apply {
                put("gdpr_consent_available", status)
                put("gdpr", "0")
            })
        }
    }

    /**
     * Builds the interstitial and its bid handler and starts preloading at once. It does not
     * register the handler in interstitialRTBHandlers, so the caller must do that.
     */
    internal fun createRTBHandler(
            placementId: String,
            adType: AdType,
            realTimeBiddingLogger: RealTimeBiddingLogger
    ): RTBInterstitialHandler {
        val interstitial = createInterstitialAd(placementId)
        return dependencyFactory.createRTBInterstitialHandler(adType, placementId, interstitial, realTimeBiddingLogger)
                .also { it.preload() }
    }

    private fun createWaterfallHandler(placementId: String): WaterfallInterstitialHandler {
        val interstitial = createInterstitialAd(placementId)
        return dependencyFactory.createWaterfallInterstitialHandler(interstitial)
    }

    /**
     * A non-numeric placement id makes toLong throw NumberFormatException. Inside cache's
     * Single.create, RxJava turns that into onError rather than a fail result.
     */
    private fun createInterstitialAd(placementId: String): InMobiInterstitial {
        // The handlers attach their own listeners; this one only satisfies the constructor
        val dummyListener = object : InterstitialAdEventListener() {}
        return InMobiInterstitial(
                context,
                placementId.toLong(),
                dummyListener
        )
    }

    /**
     * Only REWARDED_VIDEO gets the default reward handler; other types get an anonymous
     * implementation that relies on the interface's default members.
     */
    private fun createRewardHandler(adType: AdType): InmobiRewardHandler {
        return when (adType) {
            AdType.REWARDED_VIDEO -> InmobiDefaultRewardHandler()
            else -> object : InmobiRewardHandler {}
        }
    }

    /*
    CACHE
     */
    override fun cache(adType: AdType, placementId: String, numberOfAds: Int): Single<AdCacheResult> {
        // Every path ends in exactly one onSuccess, either a fail result here or whatever the
        // cache listener emits once loading settles.
        return Single.create { em ->
            log.debug(
                    "cache",
                    mapOf(
                            "type" to LogType.AD_NET,
                            "adType" to adType,
                            "placementId" to placementId
                    )
            )
            // Returns a fail result instead of an error, so the stream still succeeds with a
            // failure value.
            if (!initialized) {
                em.onSuccess(AdCacheResultProviderFail("inmobi is not yet initialized"))
                return@create
            }
            when (adType) {
                AdType.BANNER, AdType.NATIVE -> {
                    em.onSuccess(
                            AdCacheResultProviderFail("cannot cache banners")
                    )
                }
                /*
                INTERSTITIALS
                 */
                else -> {
                    // The handler is registered before loading finishes, so hasCache asks it about
                    // readiness while the load is still in progress.
                    val waterfallHandler = createWaterfallHandler(placementId)
                    val rewardHandler = createRewardHandler(adType)
                    interstitialHandlers[placementId] = waterfallHandler
                    waterfallHandler.load(InterstitialCacheListener(em, waterfallHandler, rewardHandler))
                }
            }
        }
    }

    override fun cacheStatus(adType: AdType, placementId: String): AdsCacheStatus =
        if (hasCache(adType, placementId)) AdsCacheStatus.Ready() else AdsCacheStatus.NotReady

    private fun hasCache(adType: AdType, placementId: String): Boolean {
        log.debug(
                "hasCache",
                mapOf(
                        "type" to LogType.AD_NET,
                        "adType" to adType,
                        "placementId" to placementId
                )
        )
        // BANNER always reports ready because banners load inside their own view in showBanner,
        // while NATIVE never does.
        return when (adType) {
            AdType.BANNER -> true
            AdType.NATIVE -> false
            else -> {
                interstitialHandlers[placementId]?.hasCache() ?: false
            }
        }
    }

    /*
    SHOW
     */
    override fun show(showParameters: ShowParameters): Observable<AdShowEvent> {
        val adType = showParameters.adType
        val placementId = showParameters.placementId
        // Banner parameters are routed away before the type switch. A BANNER or NATIVE type
        // arriving in plain ShowParameters therefore reaches the viewError branch below.
        if (showParameters is BannerShowParameters) return showBanner(placementId, showParameters.location, showParameters.banner)
        return Observable.create<AdShowEvent> { emitter ->
            log.debug(
                    "show",
                    mapOf(
                            "type" to LogType.AD_NET,
                            "adType" to adType,
                            "placementId" to placementId
                    )
            )
            when (adType) {
                AdType.BANNER, AdType.NATIVE -> {
                    emitter.onNext(
                            AdShowEvent.viewError("BannersNotSupported")
                    )
                    emitter.onComplete()
                }
                /*
                INTERSTITIALS
                 */
                else -> {
                    val adHandler = interstitialHandlers[placementId]
                    // No handler means cache was never called for this placement id; this emits a
                    // view error and completes.
                    if (adHandler == null) {
                        emitter.onNext(
                                AdShowEvent.viewError("NoHandlerForAdType")
                        )
                        emitter.onComplete()
                        return@create
                    }
                    // The listener wraps the emitter, so show events, completion and any reward
                    // flow back through this Observable from the handler's callbacks.
                    adHandler.show(InterstitialShowListener(emitter, adHandler, createRewardHandler(adType)))
                }
            }
        }
    }

    /*
    BANNERS
     */
    fun showBanner(placementId: String, location: String, banner: Banner): Observable<AdShowEvent> {
        return Observable.create { emitter ->
            log.debug(
                    "showBanner",
                    mapOf(
                            "type" to LogType.AD_NET,
                            "placementId" to placementId
                    )
            )
            // A non-numeric placement id falls back to 0L here instead of throwing. This
            // Observable never completes on its own; the InmobiBanner holds the emitter and emits
            // through it.
            banner.addBannerView(InmobiBanner(context, placementId.toLongOrNull() ?: 0L, emitter))
        }
    }

    override fun getProviderData(adType: AdType): BidRequestProviderData? {
        // Returns null when no bid handler is registered for the ad type.
        return interstitialRTBHandlers[adType]?.getProviderData()
    }

    /*
    CACHE BID
     */
    override fun cacheBid(cacheBidParams: CacheBidParams): Single<AdCacheResult> {
        return Single.create { em ->
            log.debug(
                    "cacheBid",
                    mapOf(
                            "type" to LogType.AD_NET,
                            "cacheBidParams" to cacheBidParams
                    )
            )
            when (cacheBidParams.adType) {
                AdType.BANNER, AdType.NATIVE -> {
                    em.onSuccess(
                            AdCacheResultProviderFail("cannot cache banners")
                    )
                }
                else -> {
                    val inmobiRTBInterstitialHandler =
                            interstitialRTBHandlers[cacheBidParams.adType]
                    // Unlike cache, this does not check initialized; a registered handler is
                    // enough for loading to start.
                    if (inmobiRTBInterstitialHandler != null) {
                        inmobiRTBInterstitialHandler.load(
                                InterstitialCacheListener(
                                        em,
                                        inmobiRTBInterstitialHandler,
                                        createRewardHandler(cacheBidParams.adType)
                                )
                        )
                    } else {
                        em.onSuccess(
                                AdCacheResultProviderFail("NoHandlerForAdType")
                        )
                    }
                }
            }
        }
    }

    override fun cacheBidStatus(adType: AdType): AdsCacheStatus =
        if (hasBidCache(adType)) AdsCacheStatus.Ready() else AdsCacheStatus.NotReady

    private fun hasBidCache(adType: AdType): Boolean {
        log.debug(
                "hasBidCache",
                mapOf(
                        "type" to LogType.AD_NET,
                        "adType" to adType
                )
        )
        // Reports not ready when no bid handler exists for the type.
        return interstitialRTBHandlers[adType]?.hasCache() ?: false
    }

    /*
    SHOW BID
     */
    override fun showBid(parameters: ShowBidParameters): Observable<AdShowEvent> {
        val adType = parameters.adType
        // Bid banners short-circuit to showBannerBid, which always reports them as unsupported.
        if (parameters is BannerShowBidParameters) return showBannerBid(parameters)
        return Observable.create<AdShowEvent> { emitter ->
            log.debug(
                    "showBid",
                    mapOf(
                            "type" to LogType.AD_NET,
                            "adType" to adType
                    )
            )
            when (adType) {
                AdType.BANNER, AdType.NATIVE -> {
                    emitter.onNext(
                            AdShowEvent.viewError("BannersNotSupported")
                    )
                    emitter.onComplete()
                }
                else -> {
                    val inmobiRTBInterstitialHandler =
                            interstitialRTBHandlers[adType]
                    if (inmobiRTBInterstitialHandler == null) {
                        emitter.onNext(
                                AdShowEvent.viewError("NoHandlerForAdType")
                        )
                        emitter.onComplete()
                        return@create
                    }
                    inmobiRTBInterstitialHandler.show(
                            InterstitialShowListener(emitter, inmobiRTBInterstitialHandler, createRewardHandler(adType))
                    )
                }
            }
        }
    }

    fun showBannerBid(bannerShowBidParameters: BannerShowBidParameters): Observable<AdShowEvent> {
        // fromCallable emits this single viewError when subscribed and then completes.
        return Observable.fromCallable {
            log.warning(
                    "rtb banners not implemented",
                    mapOf("type" to LogType.AD_NET)
            )
            AdShowEvent.viewError("BannersNotSupported")
        }
    }

    /**
     * Does nothing, because native ads are never cached or shown by this provider.
     */
    override fun stopNativeAd(adView: NativeAdView) {}

    override fun stopNativeAdBid(adView: NativeAdView) {}
}
