/*
 * Adapts the Mintegral SDK to the ad library's provider interfaces and supports only real-time-bid
 * interstitials and rewarded videos; waterfall caching, banners and native ads answer with failure
 * results or view errors. initWithProviderConfig checks the keys and the RTB config, starts the
 * SDK through the bridge, and resolves its Single from the SDK init callback, which sets
 * rtbInitialized. cacheBid stores the bid params in rtbBids, creates a fresh SDK handler, and
 * loads the bid token with a cache listener bound to the caller's emitter. showBid checks
 * readiness, replaces that handler's listener with a display listener, shows the ad, and clears
 * the stored bid and handler, so each cached bid is shown at most once.
 */
package com.brirarix.libs.ads.adnets.mintegral

import android.content.Context
import com.mbridge.msdk.MBridgeSDK
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import android.annotation.SuppressLint
import androidx.annotation.Keep
import com.mbridge.msdk.out.SDKInitStatusListener
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.BidRequestProviderData
import com.brirarix.libs.ads.core.domain.auctions.CacheBidParams
import com.brirarix.libs.ads.core.domain.auctions.MintegralProviderData
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingProviderService
import com.brirarix.libs.ads.core.domain.auctions.ShowBidParameters
import com.brirarix.libs.ads.core.domain.banner.Banner
import com.brirarix.libs.ads.core.domain.banner.BannerShowBidParameters
import com.brirarix.ads.NativeAdView
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.AdsCacheStatus
import com.brirarix.libs.ads.core.domain.providers.ShowParameters
import com.brirarix.libs.ads.core.domain.providers.InitializationResult
import com.brirarix.libs.ads.core.domain.providers.InitializationResultFail
import com.brirarix.libs.ads.core.domain.providers.InitializationResultSuccess
import com.brirarix.libs.ads.core.domain.providers.ProviderService
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentReader
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers

// 1 allows collecting personal info, 0 forbids it; any other consent state is left unset
fun setConsentStatus(context: Context, sdk: MBridgeSDK, gdprConsent: GDPRConsent) {
    // Shared by the bridge at SDK init and by the gdprConsent setter on later changes, so both
    // paths map consent the same way.
    val isConsentAllowed = when (gdprConsent) {
        GDPRConsent.GRANTED -> 1
        GDPRConsent.NOT_GRANTED -> 0
        else -> null
    }
    // For example, GRANTED yields 1 and calls sdk.setConsentStatus(context, 1); a null value skips
    // the call.
    isConsentAllowed?.let { sdk.setConsentStatus(context, it) }
}

@Keep
class MintegralProvider(
    private val bridge: MintegralBridge = DefaultMintegralBridge(),
    private val dependencyResolver: DependencyResolver = DependencyResolverImpl()
) : ProviderService, RealTimeBiddingProviderService {
    /**
     * Returns false for every regulation name.
     */
    override fun hasRegulationSupport(regulationSupport: String) = false

    private val log = Logger(MintegralProvider::class, LoggingPackage.AD_NET)

    /**
     * Result of parsePlacementId; the cache methods destructure it into the two ids the SDK
     * handlers take.
     */
    data class AdData(val placementId: String, val adUnitId: String)

    /**
     * Holds the params of the latest cacheBid per ad type, from the start of the load until the
     * show; hasBidCache needs this entry and the handler's isBidReady together.
     */
    private val rtbBids = mutableMapOf<AdType, CacheBidParams>()
    /**
     * The setter always stores the value but pushes it to the SDK only once the init callback has
     * set rtbInitialized; before that, consent reaches the SDK through the reader value that is
     * passed to bridge.initialize.
     */
    override var gdprConsent = GDPRConsent.UNKNOWN
        set(value) {
            field = value
            if (rtbInitialized) {
                log.debug("Setting GDPR consent to: $value")
                setConsentStatus(context, rtbSdk, value)
            }
        }

    /**
     * Matched against the ids in rtbProviders in initializeRtb, and reported in getProviderData.
     */
    override val providerId = "mintegral"
    override val version = "15.5.51.9.0"

    /**
     * Empty until initWithProviderConfig passes both key checks; getProviderData reports whatever
     * value it holds at call time.
     */
    private var sdkVersion = ""
    /**
     * Filled from the bridge in initializeRtb just before SDK init; it stays empty if any earlier
     * check fails.
     */
    private var buyerId = ""
    /**
     * context and adsConfiguration are set in initWithProviderConfig and rtbSdk in initializeRtb;
     * isInitialized tests each one before a read could throw.
     */
    private lateinit var context: Context
    private lateinit var adsConfiguration: AdsConfig
    private lateinit var rtbSdk: MBridgeSDK
    /**
     * Set to true only by the SDK init success callback; nothing in this class sets it back to
     * false.
     */
    private var rtbInitialized: Boolean = false

    /**
     * Each field holds the handler from the latest cacheBid of its type; it is replaced on every
     * cache and set to null after a show.
     */
    private var rtbInterstitialHandler: BidInterstitialHandler? = null
    private var rtbRewardVideoHandler: BidRewardedHandler? = null

    /**
     * Both the early failures in initializeRtb and the SDK init callbacks resolve the init Single
     * through this emitter, so it must be assigned before initializeRtb runs.
     */
    private lateinit var initEmitter: SingleEmitter<InitializationResult>

    /**
     * Nothing runs until subscription, and subscribeOn moves the setup and the SDK init call onto
     * the Android main thread. The Single resolves either at once with a failure result or later
     * from the SDK callback; the failures handled here arrive as InitializationResultFail values
     * through onSuccess, not as errors.
     */
    @SuppressLint("CheckResult")
    override fun initWithProviderConfig(
        context: Context,
        adsConfig: AdsConfig,
        realTimeBiddingLogger: RealTimeBiddingLogger,
        regulationConsentReader: RegulationConsentReader,
        sessionService: SessionService
    ) = Single.create<InitializationResult> { emitter ->

        log.debug("initWithProviderConfig", mapOf(
            "type" to LogType.SETUP,
            "config" to adsConfig.providersConfiguration.mintegralConfig))

        // A missing mintegralConfig yields empty strings and so fails the checks below; for
        // example, a null config ends with missing-app-id. This appId is only checked for being
        // non-empty, while the SDK is started with the RTB applicationId.
        val appId = adsConfig.providersConfiguration.mintegralConfig?.appId ?: ""
        val appKey = adsConfig.providersConfiguration.mintegralConfig?.appKey ?: ""

        // appId is checked first, so when both values are blank, only missing-app-id is reported.
        if (appId.isEmpty()) {
            log.warning("Mintegral is set to be used but AppId parameter is missing",
                mapOf("type" to LogType.SETUP,
                "sdkVersion" to sdkVersion)
            )
            emitter.onSuccess(InitializationResultFail("missing-app-id"))
            return@create
        }

        if (appKey.isEmpty()) {
            log.warning("Mintegral is set to be used but AppKey parameter is missing",
                mapOf("type" to LogType.SETUP,
                "sdkVersion" to sdkVersion))

            emitter.onSuccess(InitializationResultFail("missing-app-key"))
            return@create
        }

        // State is stored before initializeRtb because that method can resolve the Single
        // synchronously on its early-return paths.
        this.initEmitter = emitter
        this.sdkVersion = "MAL_15.5.51"

        this.context = context
        this.adsConfiguration = adsConfig
        initializeRtb(adsConfig, appKey, context, regulationConsentReader)
    }.subscribeOn(AndroidSchedulers.mainThread())

    /**
     * Goes through the gdprConsent setter, so the SDK changes right away only after init has
     * succeeded.
     */
    override fun setHasGDPRConsent(status: Boolean) {
        log.debug("GDPR status", mapOf("status" to status))
        this.gdprConsent = if (status) GDPRConsent.GRANTED else GDPRConsent.NOT_GRANTED
    }

    /**
     * Only a true status on an initialized SDK forces consent to 0; false is logged and otherwise
     * ignored, and the stored gdprConsent is left unchanged.
     */
    override fun setUserCantGiveGDPRConsent(status: Boolean) {
        log.debug("User can given GDPR consent", mapOf("status" to status))
        if (status && this.rtbInitialized)
            this.rtbSdk.setConsentStatus(this.context, 0)
    }

    /**
     * Waterfall status is NotReady for every type and placement.
     */
    override fun cacheStatus(adType: AdType, placementId: String): AdsCacheStatus = AdsCacheStatus.NotReady

    /**
     * Waterfall caching resolves immediately with a provider failure value rather than an error.
     */
    override fun cache(adType: AdType, placementId: String, numberOfAds: Int): Single<AdCacheResult> = Single.just(AdCacheResultProviderFail("not supported"))

    override fun show(showParameters: ShowParameters): Observable<AdShowEvent> {

        // fromCallable defers the log and the event until subscription, then emits one viewError
        // and completes.
        return Observable.fromCallable {
            log.debug("Waterfalls are not supported, this method should be called.")
            AdShowEvent.viewError("WaterfallsNotSupported")
        }
    }

    //region Banner
    fun showBanner(placementId: String, location: String, banner: Banner): Observable<AdShowEvent> {
        // Not an override; on subscription it emits one BannersNotSupported view error and
        // completes.
        return Observable.fromCallable {
            log.warning("banners not implemented", mapOf(
                "type" to LogType.AD_NET,
                "" to LogType.DISPLAY_ERROR))
                AdShowEvent.viewError("BannersNotSupported")
        }
    }
    //endregion

    //region Realtime Bidding
    // Placement ids have the form "<placementId>;<adUnitId>"
    private fun parsePlacementId(placementId: String): AdData {
        // For example, "123;abc" gives AdData("123", "abc"), and parts after the second are
        // dropped. An id without ';' makes placementArray[1] throw IndexOutOfBoundsException,
        // which Single.create in cacheBid passes to the subscriber as onError.
        val placementArray = placementId.split(';')
        return AdData(placementArray[0], placementArray[1])
    }

    override fun cacheBid(cacheBidParams: CacheBidParams): Single<AdCacheResult> {
        // An uninitialized provider or a banner resolves at once with AdCacheResultProviderFail.
        // Other types go to cacheRtbAd, where the result comes later from the cache listener or,
        // for native, right away.
        return Single.create<AdCacheResult> { emitter ->

            log.debug("cacheBid", mapOf(
                "type" to LogType.AD_NET,
                "cacheBidParams" to cacheBidParams))

            // This requires the SDK init callback to have succeeded, not just a call to
            // initWithProviderConfig.
            if (!this.isInitialized()) {
                log.warning("not caching bid due to provider initialization failure",
                    mapOf("type" to LogType.AD_NET,
                    "cacheBidParams" to cacheBidParams))

                emitter.onSuccess(AdCacheResultProviderFail("Mintegral RTB did not initialized correctly"))
            } else {
                when (cacheBidParams.adType) {
                    AdType.BANNER -> emitter.onSuccess(AdCacheResultProviderFail("Banners RTB not supported"))
                    else -> cacheRtbAd(cacheBidParams.adType, emitter, cacheBidParams)
                }
            }
        }
    }

    /**
     * Ready only when the bid params are stored and the current handler reports its bid as loaded;
     * see hasBidCache.
     */
    override fun cacheBidStatus(adType: AdType): AdsCacheStatus =
        if (hasBidCache(adType)) AdsCacheStatus.Ready() else AdsCacheStatus.NotReady

    private fun hasBidCache(adType: AdType): Boolean {
        // Until the SDK init callback succeeds, every type reports as not cached and a warning is
        // logged.
        if (!this.rtbInitialized) {
            log.warning("Calling hasCache method before Mintegral SDK is initialized", mapOf(
                "adType" to adType,
                "type" to LogType.CACHE,
                "rtb" to "true"))
            return false
        }

        return when (adType) {
            AdType.BANNER, AdType.NATIVE -> false
            // Both conditions must hold: a stored entry alone means the load may still be running,
            // and on a null handler the ?. call gives null, so null == true is false.
            AdType.REWARDED_VIDEO -> rtbBids.containsKey(adType) && rtbRewardVideoHandler?.isBidReady() == true
            AdType.INTERSTITIAL -> rtbBids.containsKey(adType) && rtbInterstitialHandler?.isBidReady() == true
        }
    }

    /**
     * Behaves like showBanner: one BannersNotSupported view error, then completion; the params are
     * not read.
     */
    fun showBannerBid(bannerShowBidParams: BannerShowBidParameters): Observable<AdShowEvent> {
        return Observable.fromCallable {
            log.warning("banners not implemented", mapOf(
                "type" to LogType.AD_NET,
                "" to LogType.DISPLAY_ERROR))
            AdShowEvent.viewError("BannersNotSupported")
        }
    }

    override fun showBid(parameters: ShowBidParameters): Observable<AdShowEvent> {
        val adType = parameters.adType
        // Checks and display run only at subscription. Each early path emits one viewError and
        // then completes, while the display paths hand the emitter to a display listener and do
        // not complete it here.
        return Observable.create<AdShowEvent> { emitter ->

            if (!this.isInitialized()) {
                emitter.onNext(AdShowEvent.viewError("ProviderNotYetInitialized"))
                emitter.onComplete()
                return@create
            }

            when (adType) {
                AdType.REWARDED_VIDEO -> showBidVideo(emitter)
                AdType.INTERSTITIAL -> showBidInterstitial(emitter)
                AdType.BANNER, AdType.NATIVE -> {
                    log.warning("Banners are not supported at the moment.")
                    emitter.onNext(AdShowEvent.viewError("BannersNotSupported"))
                    emitter.onComplete()
                }
            }
        }
    }

    /**
     * adType is ignored, so every type reports the same provider id, buyer id and SDK version, and
     * the last two are empty until initialization sets them.
     */
    override fun getProviderData(adType: AdType): BidRequestProviderData {
        return MintegralProviderData(
            providerId,
            buyerId,
            sdkVersion)
    }

    @SuppressLint("CheckResult")
    private fun cacheRtbAd(
        adType: AdType,
        adCacheEmitter: SingleEmitter<AdCacheResult>,
        cacheBidParams: CacheBidParams) {

        // The params are stored before the load starts, so hasBidCache finds them once the handler
        // reports ready; they are removed again for unsupported types.
        rtbBids[adType] = cacheBidParams
        log.debug("Creating $adType rtb handler if not exists already")

        // Only NATIVE reaches else, because cacheBid answers BANNER before calling here.
        when (adType) {
            AdType.REWARDED_VIDEO -> cacheBidVideo(cacheBidParams, adCacheEmitter)
            AdType.INTERSTITIAL -> cacheBidInterstitial(cacheBidParams, adCacheEmitter)
            else -> {
                rtbBids.remove(adType)
                adCacheEmitter.onSuccess(AdCacheResultProviderFail("Banners won't be cached, those are not supported"))
            }
        }
    }

    private fun cacheBidInterstitial(
        cacheBidParams: CacheBidParams,
        emitter: SingleEmitter<AdCacheResult>) {

        // Every call creates a new handler that replaces the previous one, so hasBidCache and
        // showBid only see the latest load.
        val (placementId, adUnitId) = parsePlacementId(cacheBidParams.placementId)
        this.rtbInterstitialHandler = bridge.getInterstitialHandler(
            this.context,
            placementId,
            adUnitId)

        val cacheEventListener =
            dependencyResolver.createInterstitialCacheEventListener(emitter, log)

        // The listener is attached before loadFromBid so that load events reach this emitter; the
        // cacheBid Single resolves only through this listener.
        this.rtbInterstitialHandler?.setInterstitialVideoListener(cacheEventListener)
        // payload is the bid token given to the SDK handler.
        this.rtbInterstitialHandler?.loadFromBid(cacheBidParams.payload)
        log.debug("Loading ad from Bid response token")
    }

    private fun cacheBidVideo(
        cacheBidParams: CacheBidParams,
        emitter: SingleEmitter<AdCacheResult>) {

        // Follows the same flow as cacheBidInterstitial, with the rewarded handler and rewarded
        // listener types.
        val (placementId, adUnitId) = parsePlacementId(cacheBidParams.placementId)
        this.rtbRewardVideoHandler = bridge.getRewardedHandler(
            this.context,
            placementId,
            adUnitId)

        val cacheEventListener =
            dependencyResolver.createRewardedCacheEventListener(emitter, log)

        this.rtbRewardVideoHandler?.setRewardVideoListener(cacheEventListener)
        this.rtbRewardVideoHandler?.loadFromBid(cacheBidParams.payload)
        log.debug("Loading ad from Bid response token")
    }

    /**
     * A new listener is built for each initializeRtb call and passed to bridge.initialize; both
     * callbacks resolve the Single held in initEmitter.
     */
    private fun createRtbSdkInitializerListeners(): SDKInitStatusListener {
        return object : SDKInitStatusListener {
            /**
             * The init Single resolves here after rtbInitialized turns true. On failure the flag
             * stays false, so every bid method keeps refusing.
             */
            override fun onInitSuccess() {
                this@MintegralProvider.rtbInitialized = true
                this@MintegralProvider.log.debug("Mintegral RTB SDK initialized", mapOf("type" to LogType.SETUP))
                initEmitter.onSuccess(InitializationResultSuccess())
            }
            override fun onInitFail(failureMessage: String) {
                // The SDK's failure message becomes the fail reason word for word, and
                // rtbInitialized is left unchanged.
                initEmitter.onSuccess(InitializationResultFail(failureMessage))
                this@MintegralProvider.log.debug("Mintegral RTB SDK failed to initialize",
                    mapOf(
                        "type" to LogType.SETUP,
                        "reason" to "Failed to initialize Mintegral SDK, reason: $failureMessage"
                ))
            }
        }
    }

    private fun initializeRtb(
        adsConfig: AdsConfig,
        appKey: String,
        context: Context,
        regulationConsentReader: RegulationConsentReader) {

        // Three checks run in order, and each resolves the init Single with its own fail code and
        // returns: RTB disabled, no rtbProviders entry whose id equals providerId, and a blank
        // applicationId.
        if (adsConfig.isRtbDisabled()) {
            this.initEmitter.onSuccess(InitializationResultFail("rtb-disabled"))
            this.log.warning("Mis-configured Mintegral RTB, rtb is disabled")
            return
        }

        val realTimeProviderConfig =
                adsConfig.realTimeBiddingConfiguration.rtbProviders.firstOrNull { it.id == providerId }

        if (realTimeProviderConfig == null) {
            this.initEmitter.onSuccess(InitializationResultFail("mintegral-not-configured-in-rtb"))
            this.log.warning("Mis-configured Mintegral RTB, the actual configuration is missing")
            return
        }

        // The SDK is started with this RTB applicationId, not the mintegralConfig appId.
        val appId = realTimeProviderConfig.applicationId
        if (appId.isEmpty()) {
            this.initEmitter.onSuccess(InitializationResultFail("missing-rtb-app-id"))
            this.log.warning("Mis-configured Mintegral RTB, rtb app id is missing")
            return
        }

        // The buyer uid is read before SDK init, so getProviderData reports it even while init is
        // still pending.
        this.buyerId = bridge.getBuyerUid(context)
        // Starts SDK init with the reader's consent; completion comes later through the listener,
        // not through this return value.
        this.rtbSdk = bridge.initialize(
            appId,
            appKey,
            context,
            createRtbSdkInitializerListeners(),
            regulationConsentReader.gdprConsent)

        // Replaces any consent stored earlier through setHasGDPRConsent with the reader's value;
        // the setter pushes it to the SDK only if rtbInitialized is already true at this point.
        this.gdprConsent = regulationConsentReader.gdprConsent
    }

    /**
     * Native ads are not supported, so both stop calls do nothing.
     */
    override fun stopNativeAd(adView: NativeAdView) {}

    override fun stopNativeAdBid(adView: NativeAdView) {}

    /**
     * Each lateinit is tested with ::isInitialized before any read, and all three plus
     * rtbInitialized must hold.
     */
    override fun isInitialized() = (this::rtbSdk.isInitialized &&
            this::context.isInitialized &&
            this::adsConfiguration.isInitialized &&
            rtbInitialized)

    /**
     * A null handler means nothing has been cached or the last one has already been shown; a
     * handler that exists but is not ready gives a different error code.
     */
    private fun showBidInterstitial(emitter: ObservableEmitter<AdShowEvent>) {
        if (rtbInterstitialHandler == null) {
            log.warning("Attempting to show an Interstitial without having one cached. Doing no further steps.")
            emitter.onNext(AdShowEvent.viewError("AttemptingToShowUnCachedInterstitial"))
            emitter.onComplete()
            return
        }

        if (!hasBidCache(AdType.INTERSTITIAL)) {
            log.warning("Attempting to show an Interstitial that became unready")
            emitter.onNext(AdShowEvent.viewError("InterstitialNotReadyToShow"))
            emitter.onComplete()
            return
        }

        val displayEventListener =
            dependencyResolver.createInterstitialDisplayEventListener(emitter, log)

        // The display listener replaces the cache listener on the same handler before showFromBid,
        // so show events go to this call's emitter.
        this.rtbInterstitialHandler?.setInterstitialVideoListener(displayEventListener)
        this.rtbInterstitialHandler?.showFromBid()

        log.debug("Interstitial RTB start display", mapOf(
            "type" to LogType.DISPLAY,
            "adType" to AdType.INTERSTITIAL,
            "rtb" to "true"))

        // Clearing the entry and the handler right after the show starts means a second showBid
        // gets AttemptingToShowUnCachedInterstitial until cacheBid runs again.
        rtbBids.remove(AdType.INTERSTITIAL)
        rtbInterstitialHandler = null
    }

    /**
     * Mirrors showBidInterstitial for rewarded videos, with the rewarded error codes.
     */
    private fun showBidVideo(emitter: ObservableEmitter<AdShowEvent>) {
        if (rtbRewardVideoHandler == null) {
            log.warning("Attempting to show a Rewarded without having one cached. Doing no further steps.")
            emitter.onNext(AdShowEvent.viewError("AttemptingToShowUnCachedRewardedVideo"))
            emitter.onComplete()
            return
        }

        if (!hasBidCache(AdType.REWARDED_VIDEO)) {
            log.warning("Attempting to show a Rewarded that became unready")
            emitter.onNext(AdShowEvent.viewError("RewardedNotReadyToShow"))
            emitter.onComplete()
            return
        }

        val displayEventListener =
            dependencyResolver.createRewardedDisplayEventListener(emitter, log)

        this.rtbRewardVideoHandler?.setRewardVideoListener(displayEventListener)
        // The same reward id "1" is passed on every show.
        this.rtbRewardVideoHandler?.showFromBid("1")

        log.debug("Rewarded RTB start display", mapOf(
            "type" to LogType.DISPLAY,
            "adType" to AdType.REWARDED_VIDEO,
            "rtb" to "true"))

        // Follows the same one-show rule as the interstitial path: a repeat showBid gets
        // AttemptingToShowUnCachedRewardedVideo until cacheBid runs again.
        rtbBids.remove(AdType.REWARDED_VIDEO)
        rtbRewardVideoHandler = null
    }
//endregion
}
