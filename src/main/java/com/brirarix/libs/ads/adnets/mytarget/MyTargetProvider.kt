/*
 * Adapts the MyTarget SDK to the ads core's provider interfaces, and works only through real-time
 * bidding, since the waterfall cache and show methods always report not ready or a failure.
 * initWithProviderConfig must succeed first: it checks the RTB configuration, initializes the SDK
 * through the bridge, fetches the bidder token that getProviderData returns, and sets the
 * initialized flag. cacheBid stores the bid parameters per ad type and builds an interstitial or
 * rewarded handler that loads the bid and completes the cache result. showBid passes its emitter
 * to that handler, then drops both the stored bid and the handler, so each cached bid is shown at
 * most once. Banners are never cached and are built straight in showBannerBid, while consent
 * values reach the bridge through property setters.
 */
package com.brirarix.libs.ads.adnets.mytarget

import android.content.Context

import androidx.annotation.Keep

import com.brirarix.libs.ads.adnets.mytarget.handlers.BidInterstitialHandler
import com.brirarix.libs.ads.adnets.mytarget.handlers.BidRewardedHandler
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.CacheBidParams
import com.brirarix.libs.ads.core.domain.auctions.MyTargetProviderData
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingProviderService
import com.brirarix.libs.ads.core.domain.auctions.ShowBidParameters
import com.brirarix.libs.ads.core.domain.banner.BannerShowBidParameters
import com.brirarix.ads.NativeAdView
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.AdsCacheStatus
import com.brirarix.libs.ads.core.domain.providers.ShowParameters
import com.brirarix.libs.ads.core.domain.providers.InitializationResult
import com.brirarix.libs.ads.core.domain.providers.InitializationResultFail
import com.brirarix.libs.ads.core.domain.providers.InitializationResultSuccess
import com.brirarix.libs.ads.core.domain.providers.ProviderService
import com.brirarix.libs.ads.core.domain.regulations.CoppaStatus
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.brirarix.libs.ads.core.domain.regulations.Regulation
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentReader
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter

import org.json.JSONException

/**
 * The constructor is internal and has defaults, so code outside the module gets the default
 * resolver and bridge, while code in the same module can pass other implementations.
 */
@Keep
class MyTargetProvider internal constructor(
    private val dependencyResolver: DependencyResolver = DefaultDependencyResolver(),
    private val bridge: MyTargetBridge = DefaultMyTargetBridge()
) : ProviderService, RealTimeBiddingProviderService {

    /**
     * Set to true only at the end of a successful initWithProviderConfig; cacheBid, hasBidCache
     * and showBid refuse to work while it is false.
     */
    private var initialized: Boolean = false

    private val logger = Logger(MyTargetProvider::class, LoggingPackage.AD_NET)
    /**
     * Holds at most one handler per ad type: each interstitial or rewarded cacheBid replaces it,
     * and a successful show sets it back to null.
     */
    private var rtbInterstitialHandler: BidInterstitialHandler? = null
    private var rtbRewardedHandler: BidRewardedHandler? = null
    /**
     * A new cacheBid for the same ad type overwrites the earlier entry, and hasBidCache needs both
     * this entry and a handler before it asks the handler whether the bid is ready.
     */
    private val rtbBids = mutableMapOf<AdType, CacheBidParams>()
    /**
     * Assigned in initWithProviderConfig and then used to create interstitial, rewarded and banner
     * ads.
     */
    private lateinit var context: Context

    /**
     * Every assignment, including the one made during initialization, is logged and forwarded to
     * the bridge.
     */
    override var gdprConsent = GDPRConsent.UNKNOWN
        set(value) {
            field = value
            logger.debug("Setting GDPR consent to: $value")
            bridge.setGdprConsent(value)
        }

    /**
     * Every assignment is passed on to the bridge as the age-restriction setting.
     */
    override var coppaStatus = CoppaStatus.UNKNOWN
        set(value) {
            field = value
            setCoppaConfiguration(value)
        }

    /**
     * Keeps its initial value until initialization stores the token from the bridge;
     * getProviderData returns whatever it holds at that moment.
     */
    private var bidderToken = ""

    override fun initWithProviderConfig(
        context: Context,
        adsConfig: AdsConfig,
        realTimeBiddingLogger: RealTimeBiddingLogger,
        regulationConsentReader: RegulationConsentReader,
        sessionService: SessionService
    ): Single<InitializationResult> = Single.create { emitter ->
        logger.debug(
            "initWithProviderConfig", payload = mapOf(
                "type" to LogType.SETUP,
                "config" to adsConfig.providersConfiguration.myTargetConfig
            )
        )
        // Stored before validation, so the context is assigned even when the configuration check
        // below fails.
        this.context = context

        // isValidConfig has already emitted the failure result, so this only returns, and
        // initialized stays false.
        if (isValidConfig(adsConfig, emitter).not()) return@create

        bridge.initializeMyTargetSDK(context)

        // Test mode applies only when the MyTarget config's testMode equals FILL, and a missing
        // MyTarget config counts as disabled.
        if (isTestModeEnabled(adsConfig)) {
            val gaid = dependencyResolver.getIdForAdvertisingService(context)

            // The device is added only when the resolver returns a non-null id.
            gaid.getIdfa()?.let {
                bridge.addDeviceToTestMode(it)
                logger.debug("Include this device GAID: $it to MyTarget SDK test devices list")
            }
        }

        // Requested after the SDK is initialized on the line above.
        bidderToken = bridge.getBidderToken(context)

        // Assigned through the property setter, so the consent read from the regulation reader
        // also reaches the bridge.
        gdprConsent = regulationConsentReader.gdprConsent

        // Set before emitting success, so subscribers that react to the result already see
        // isInitialized() as true.
        initialized = true
        emitter.onSuccess(InitializationResultSuccess())
    }

    override fun isInitialized() = initialized

    /**
     * Reports problems as a successful emission of InitializationResultFail rather than onError,
     * then returns false. The checks run in order: RTB disabled first, then the absence of an RTB
     * provider whose id is "mytarget".
     */
    private fun isValidConfig(
        adsConfig: AdsConfig,
        emitter: SingleEmitter<InitializationResult>
    ): Boolean {

        if (adsConfig.isRtbDisabled()) {
            emitter.onSuccess(InitializationResultFail("rtb-disabled"))
            logger.warning("Mis-configured MyTarget RTB, RTB is disabled")
            return false
        }

        adsConfig.realTimeBiddingConfiguration
            .rtbProviders
            .firstOrNull { it.id == "mytarget" }
            ?: run {
                emitter.onSuccess(InitializationResultFail("mytarget-not-configured-in-rtb"))
                logger.warning("Mis-configured MyTarget RTB, the actual configuration is missing")
                return false
            }

        return true
    }

    private fun isTestModeEnabled(adsConfig: AdsConfig) =
        adsConfig.providersConfiguration.myTargetConfig?.testMode == AdsProviderTestMode.FILL

    override fun cacheStatus(adType: AdType, placementId: String): AdsCacheStatus {
        logger.debug("Waterfall mode not supported")
        return AdsCacheStatus.NotReady
    }

    override fun cache(adType: AdType, placementId: String, numberOfAds: Int): Single<AdCacheResult> {
        logger.debug("Waterfall mode not supported")
        return Single.just(AdCacheResultProviderFail("Waterfall mode not supported"))
    }

    /**
     * Emits one viewError event and then completes, so subscribers get a normal completion and no
     * error.
     */
    override fun show(showParameters: ShowParameters): Observable<AdShowEvent> = Observable.create {
        logger.debug("Waterfall mode not supported")
        it.onNext(AdShowEvent.viewError("Waterfall mode not supported"))
        it.onComplete()
    }

    override val providerId = "mytarget"
    /**
     * The ad type is ignored, so every format shares the same provider id and bidder token.
     */
    override fun getProviderData(adType: AdType) =
        MyTargetProviderData(providerId = "mytarget", mytargetBidderToken = bidderToken)

    /**
     * Emits a failure when the provider is not initialized and for banners. For other types,
     * cacheRtbAd either fails at once or leaves the emitter to the newly created handler, which
     * completes it once the bid loads.
     */
    override fun cacheBid(cacheBidParams: CacheBidParams): Single<AdCacheResult> =
        Single.create { emitter ->

            logger.debug(
                "cacheBid", payload = mapOf(
                    "type" to LogType.AD_NET,
                    "cacheBidParams" to cacheBidParams
                )
            )

            if (!isInitialized()) {
                logger.warning(
                    "not caching bid due to provider initialization failure", payload = mapOf(
                        "type" to LogType.AD_NET,
                        "cacheBidParams" to cacheBidParams
                    )
                )
                emitter.onSuccess(AdCacheResultProviderFail("MyTarget SDK is not initialized"))
            } else {
                when (cacheBidParams.adType) {
                    AdType.BANNER -> {
                        emitter.onSuccess(AdCacheResultProviderFail("Banners do not cache"))
                    }
                    else -> {
                        cacheRtbAd(emitter, cacheBidParams)
                    }
                }
            }
        }

    override fun cacheBidStatus(adType: AdType): AdsCacheStatus =
        if (hasBidCache(adType)) AdsCacheStatus.Ready() else AdsCacheStatus.NotReady

    /**
     * Readiness comes from the handler's isBidReady, and only when rtbBids also has an entry for
     * the type. For example, after an interstitial cacheBid both are present and the handler
     * decides; after showBidInterstitial both are cleared and the result is false. BANNER always
     * reports ready and NATIVE never does.
     */
    private fun hasBidCache(adType: AdType): Boolean {
        logger.debug(
            "hasBidCache", payload = mapOf(
                "type" to LogType.AD_NET,
                "adType" to adType
            )
        )

        if (!isInitialized()) {
            logger.warning(
                "Calling hasCache method before MyTarget SDK is initialized", payload = mapOf(
                    "adType" to adType,
                    "type" to LogType.CACHE,
                    "rtb" to "true"
                )
            )
            return false
        }

        return when (adType) {
            AdType.REWARDED_VIDEO -> {
                if (rtbBids.containsKey(adType)) {
                    // The return inside let leaves hasBidCache with the handler's answer; with no
                    // handler, control falls through to false.
                    rtbRewardedHandler?.let {
                        return it.isBidReady()
                    }
                }
                false
            }

            AdType.INTERSTITIAL -> {
                if (rtbBids.containsKey(adType)) {
                    rtbInterstitialHandler?.let {
                        return it.isBidReady()
                    }
                }
                false
            }

            AdType.BANNER -> {
                true
            }
            AdType.NATIVE -> false
        }
    }


    override fun showBid(parameters: ShowBidParameters): Observable<AdShowEvent> {
        val adType = parameters.adType
        // Banner parameters are detected before the Observable is created, so this path skips the
        // initialization check below.
        if (parameters is BannerShowBidParameters) return showBannerBid(parameters)
        return Observable.create { emitter ->
            if (!isInitialized()) {
                emitter.onNext(AdShowEvent.viewError("provider is not initialized"))
                emitter.onComplete()
                return@create
            }
            // Only rewarded video and interstitial have show paths, and any other type gets a
            // viewError.
            when (adType) {
                AdType.REWARDED_VIDEO -> showBidVideo(emitter)
                AdType.INTERSTITIAL -> showBidInterstitial(emitter)
                AdType.BANNER, AdType.NATIVE -> {
                    emitter.onNext(AdShowEvent.viewError("invalid method call"))
                    emitter.onComplete()
                }
            }
        }
    }

    /**
     * The banner view gets the show emitter, so banner events and completion are sent through
     * MyTargetBanner and not from here.
     */
    fun showBannerBid(bannerShowBidParams: BannerShowBidParameters): Observable<AdShowEvent> =
        Observable.create { emitter ->

            logger.debug("showBannerBid", payload = mapOf("type" to LogType.AD_NET))

            // A placement id whose first segment is not an integer cannot be shown and yields a
            // viewError.
            getSlotIdFromPlacementId(bannerShowBidParams.placementId)?.let { slotId ->
                bannerShowBidParams.banner.addBannerView(
                    MyTargetBanner(
                        context = context,
                        slotId = slotId,
                        bidId = bannerShowBidParams.bidId,
                        showEmitter = emitter
                    )
                )
            } ?: run {
                emitter.onNext(AdShowEvent.viewError("invalid slot-id"))
                emitter.onComplete()
            }
        }

    /**
     * The bid is recorded before dispatch, so the map entry exists even when the slot id later
     * proves invalid or the type is unsupported.
     */
    private fun cacheRtbAd(
        emitter: SingleEmitter<AdCacheResult>,
        bidParams: CacheBidParams
    ) {

        rtbBids[bidParams.adType] = bidParams

        when (bidParams.adType) {
            AdType.REWARDED_VIDEO -> {
                cacheBidVideo(emitter, bidParams)
            }
            AdType.INTERSTITIAL -> {
                cacheBidInterstitial(emitter, bidParams)
            }
            AdType.BANNER, AdType.NATIVE -> {
                emitter.onSuccess(AdCacheResultProviderFail("ad type not supported"))
            }
        }
    }

    /**
     * The handler receives the cache emitter and is responsible for completing it after
     * loadFromBid; any earlier interstitial handler is replaced. An unparsable slot id fails at
     * once.
     */
    private fun cacheBidInterstitial(
        emitter: SingleEmitter<AdCacheResult>,
        bidParams: CacheBidParams
    ) {
        val dataBid = bidParams.bidId
        getSlotIdFromPlacementId(bidParams.placementId)?.let { slotId ->
            rtbInterstitialHandler = dependencyResolver.createBidInterstitialHandler(
                bridge.createInterstitialAd(slotId, context), emitter, logger
            )
            rtbInterstitialHandler?.loadFromBid(dataBid)
        } ?: run {
            emitter.onSuccess(AdCacheResultProviderFail("invalid slot-id"))
        }
    }

    /**
     * Same flow as cacheBidInterstitial, using a rewarded ad and the rewarded handler field.
     */
    private fun cacheBidVideo(
        emitter: SingleEmitter<AdCacheResult>,
        bidParams: CacheBidParams
    ) {
        val dataBid = bidParams.bidId
        getSlotIdFromPlacementId(bidParams.placementId)?.let { slotId ->
            rtbRewardedHandler = dependencyResolver.createBidRewardedHandler(
                bridge.createRewardedAd(slotId, context),
                emitter,
                logger
            )

            rtbRewardedHandler?.loadFromBid(dataBid)
        } ?: run {
            emitter.onSuccess(AdCacheResultProviderFail("invalid slot-id"))
        }
    }

    /**
     * The show emitter must be attached before showFromBid so that events from the show reach the
     * subscriber. Clearing the entry and the handler afterwards means a second show without a new
     * cacheBid gets a viewError.
     */
    private fun showBidInterstitial(emitter: ObservableEmitter<AdShowEvent>) {
        if (rtbInterstitialHandler == null || !hasBidCache(AdType.INTERSTITIAL)) {
            logger.warning("attempting to show a non cached interstitial")
            emitter.onNext(AdShowEvent.viewError("attempting to show a non cached interstitial"))
            emitter.onComplete()
        } else {
            rtbInterstitialHandler?.setShowEmitter(emitter)
            rtbInterstitialHandler?.showFromBid()
            rtbBids.remove(AdType.INTERSTITIAL)
            rtbInterstitialHandler = null
        }
    }

    /**
     * Rewarded version of showBidInterstitial: it attaches the emitter, shows, and then clears the
     * REWARDED_VIDEO entry and handler.
     */
    private fun showBidVideo(emitter: ObservableEmitter<AdShowEvent>) {
        if (rtbRewardedHandler == null || !hasBidCache(AdType.REWARDED_VIDEO)) {
            logger.warning("attempting to show a non cached rewarded video")
            emitter.onNext(AdShowEvent.viewError("attempting to show a non cached rewarded video"))
            emitter.onComplete()
        } else {
            rtbRewardedHandler?.setShowEmitter(emitter)
            rtbRewardedHandler?.showFromBid()
            rtbBids.remove(AdType.REWARDED_VIDEO)
            rtbRewardedHandler = null
        }
    }

    /**
     * Delegates entirely to the ProviderService default implementation.
     */
    @Throws(JSONException::class)
    override fun setRegulationStatus(regulation: Regulation, accepted: Boolean) {
        super<ProviderService>.setRegulationStatus(regulation, accepted)
    }

    override fun setHasGDPRConsent(status: Boolean) {
        // Goes through the gdprConsent setter, so the bridge is updated too.
        gdprConsent = if (status) GDPRConsent.GRANTED else GDPRConsent.NOT_GRANTED
    }

    override fun setUserCantGiveGDPRConsent(status: Boolean) {
        logger.debug("setUserCantGiveGDPRConsent", payload = mapOf("status" to status))
        // Only true forces NOT_GRANTED, and false leaves the current consent as it is.
        if (status) {
            setHasGDPRConsent(false)
        }
    }

    /**
     * Only the exact, case-sensitive string "COPPA" is supported.
     */
    override fun hasRegulationSupport(regulationSupport: String): Boolean =
        when (regulationSupport) {
            "COPPA" -> true
            else -> false
        }

    private fun setCoppaConfiguration(coppaStatus: CoppaStatus) {
        bridge.setIsUserAgeRestricted(coppaStatus)
    }

    // The slot id is the first ';'-separated segment of the placement id
    private fun getSlotIdFromPlacementId(placementId: String): Int? {
        // For example, "123;abc" gives 123, while "abc;123" and "" give null because the first
        // segment is not an integer.
        return placementId.split(';').firstOrNull()?.toIntOrNull()
    }

    /**
     * Reported as this provider's version string.
     */
    override val version = "5.13.4.9.0"

    /**
     * Native ads are not handled by this provider, so both stop methods do nothing.
     */
    override fun stopNativeAd(adView: NativeAdView) {}

    override fun stopNativeAdBid(adView: NativeAdView) {}
}
