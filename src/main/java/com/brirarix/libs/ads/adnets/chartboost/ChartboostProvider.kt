/*
 * Adapts the Chartboost SDK to the library's waterfall and real-time-bidding provider contracts by
 * turning the SDK's delegate callbacks into Rx results. Initialization starts the SDK and holds
 * the Single emitter until didInitialize arrives. cache and cacheBid record a PlacementInfo per ad
 * type in one of two maps, and the didCache and didFailToLoad callbacks match the reported
 * location against those maps to complete the pending Single and mark the entry ready. Showing
 * clears the ready flag and stores the Observable emitter in one shared field, which the display,
 * click, reward and close callbacks then feed. Banners skip that field and emit through their own
 * ChartboostBanner view.
 */
package com.brirarix.libs.ads.adnets.chartboost

import android.content.Context
import androidx.annotation.Keep
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.ChartboostDelegate
import com.chartboost.sdk.Model.CBError
import com.chartboost.sdk.Privacy.model.GDPR
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.CacheBidParams
import com.brirarix.libs.ads.core.domain.auctions.ChartboostProviderData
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
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.AdsCacheStatus
import com.brirarix.libs.ads.core.domain.providers.ShowParameters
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
import java.util.EnumMap

/**
 * Extends ChartboostDelegate so that this same instance, registered through setDelegate(this)
 * during init, receives every SDK callback handled below.
 */
@Keep
class ChartboostProvider : ProviderService, RealTimeBiddingProviderService, ChartboostDelegate() {

    override val providerId: String
        get() = "chartboost"

    override val version: String = "8.2.1.9.1-rc.2"

    /**
     * Becomes true only in didInitialize; the banner show paths refuse to build a view until then.
     */
    private var initialized = false
    /**
     * Assigned only after the app id and signature checks pass, so a rejected init never waits on
     * didInitialize.
     */
    private lateinit var initEmitter: SingleEmitter<InitializationResult>
    /**
     * Shared by all interstitial and rewarded-video shows, waterfall and bid alike; each new show
     * subscription replaces it, so SDK callbacks always reach the most recent stream.
     */
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>

    /**
     * Assigned at the start of init; the consent setter and both banner paths pass it to the SDK.
     */
    private lateinit var context: Context

    /**
     * Raised by didCompleteRewardedVideo and read then cleared in didCloseRewardedVideo, so it
     * describes only the video currently on screen.
     */
    private var didRewardVideo = false

    override var gdprConsent: GDPRConsent = GDPRConsent.UNKNOWN
        set(value) {
            field = value
            log.debug("Setting GDPR consent to: $value")
            // GRANTED maps to BEHAVIORAL and NOT_GRANTED to NON_BEHAVIORAL; UNKNOWN maps to null,
            // so the field changes but nothing is sent to the SDK.
            val gdprConsent = when (value) {
                GDPRConsent.GRANTED -> GDPR.GDPR_CONSENT.BEHAVIORAL
                GDPRConsent.NOT_GRANTED -> GDPR.GDPR_CONSENT.NON_BEHAVIORAL
                else -> null
            }
            gdprConsent?.let {
                Chartboost.addDataUseConsent(context, GDPR(it))
            }
        }

    //Trying to keep track of which ads are loaded
    private val currentAds: MutableMap<AdType, PlacementInfo> = EnumMap(AdType::class.java)
    /**
     * Bid placements are kept apart from waterfall ones so one ad type can have a waterfall ad and
     * a bid ad pending at the same time; each EnumMap holds at most one entry per AdType.
     */
    private val currentRTBAds: MutableMap<AdType, PlacementInfo> = EnumMap(AdType::class.java)

    private val log = Logger(ChartboostProvider::class, LoggingPackage.AD_NET)

    override fun initWithProviderConfig(
        context: Context,
        adsConfig: AdsConfig,
        realTimeBiddingLogger: RealTimeBiddingLogger,
        regulationConsentReader: RegulationConsentReader,
        sessionService: SessionService
    ): Single<InitializationResult> =
        Single.create { emitter ->
            log.debug(
                "initWithProviderConfig",
                mapOf(
                    "type" to LogType.SETUP,
                    "config" to adsConfig.providersConfiguration.chartboostConfig
                )
            )

            this.context = context

            // A missing provider config and a blank value both collapse to the empty string, so
            // the single isEmpty check below covers both cases.
            val appId = adsConfig.providersConfiguration.chartboostConfig?.appId ?: ""
            val signature = adsConfig.providersConfiguration.chartboostConfig?.signature ?: ""

            // The app id is checked first, so when both values are missing the result is
            // "missing-app-id". Failures are delivered through onSuccess with a fail value, not
            // through onError.
            when {
                appId.isEmpty() -> {
                    emitter.onSuccess(
                        InitializationResultFail(
                            "missing-app-id"
                        )
                    )
                    return@create
                }
                signature.isEmpty() -> {
                    emitter.onSuccess(
                        InitializationResultFail(
                            "missing-app-signature"
                        )
                    )
                    return@create
                }
            }

            // Stored before the SDK is started so the didInitialize callback has an emitter to
            // complete.
            initEmitter = emitter
            // Assigning through the property setter pushes the consent read from the regulation
            // reader to the SDK before it starts.
            gdprConsent = regulationConsentReader.gdprConsent

            Chartboost.startWithAppId(context, appId, signature)
            // With auto-caching off, ads load only through cache and cacheBid, so the two
            // placement maps stay the only record of pending loads.
            Chartboost.setAutoCacheAds(false)
            Chartboost.setDelegate(this)
            // Chartboost will initialized when calling DidInitialize
        }


    @Suppress("OverridingDeprecatedMember")
    override fun setHasGDPRConsent(status: Boolean) {
        // Only GRANTED or NOT_GRANTED can come from this path; UNKNOWN is never set here.
        gdprConsent = if (status) GDPRConsent.GRANTED else GDPRConsent.NOT_GRANTED
    }

    override fun show(showParameters: ShowParameters): Observable<AdShowEvent> {
        val adType = showParameters.adType
        val placementId = showParameters.placementId
        // Banner parameters return early, before the shared showEmitter is touched, so a banner
        // never redirects interstitial or video events.
        if (showParameters is BannerShowParameters) return showBanner(placementId, showParameters.location, showParameters.banner)
        return Observable.create {
            log.debug("show", mapOf( "type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))
            this.showEmitter = it

            // Each failure branch completes the stream at once; the success branches leave it open
            // for the delegate callbacks to feed.
            when (adType) {
                AdType.BANNER, AdType.NATIVE -> {
                    showEmitter.onNext(AdShowEvent.viewError("BannersNotSupported"))
                    showEmitter.onComplete()
                }
                AdType.INTERSTITIAL -> {
                    if (!hasCache(AdType.INTERSTITIAL, placementId)) {
                        showEmitter.onNext(AdShowEvent.viewError("InterstitialNotReadyToShowFromWtf"))
                        showEmitter.onComplete()
                    } else {
                        // The ready flag is cleared before the SDK show call, so a second show
                        // before the next successful cache reports not-ready instead of replaying
                        // the same ad.
                        resetWaterfallCacheState(adType)
                        Chartboost.showInterstitial(placementId)
                    }
                }
                AdType.REWARDED_VIDEO -> {
                    if (!hasCache(AdType.REWARDED_VIDEO, placementId)) {
                        showEmitter.onNext(AdShowEvent.viewError("VideoNotReadyToShowFromWtf"))
                        showEmitter.onComplete()
                    } else {
                        resetWaterfallCacheState(adType)
                        Chartboost.showRewardedVideo(placementId)
                    }
                }
            }
        }
    }

    /**
     * Gives the banner a ChartboostBanner bound to this subscription's emitter; events for the
     * banner come from that view, not from the delegate callbacks in this class.
     */
    fun showBanner(placementId: String, location: String, banner: Banner): Observable<AdShowEvent> =
        Observable.create {
            log.debug("showBanner", mapOf("type" to LogType.AD_NET, "placementId" to placementId))

            if (!isInitialized()) {
                it.onNext(AdShowEvent.viewError("Provider not initialized"))
                it.onComplete()
                return@create
            }

            banner.addBannerView(
                ChartboostBanner(
                    context,
                    placementId,
                    it
                )
            )
        }


    override fun cache(adType: AdType, placementId: String, numberOfAds: Int): Single<AdCacheResult> =
        Single.create { emitter ->
            log.debug("cache", mapOf(
                "type" to LogType.AD_NET,
                "adType" to adType,
                "placementId" to placementId))

            // Recorded before the SDK request, replacing any earlier entry for the type, so the
            // matching didCache or didFailToLoad callback finds this emitter. Banner and native
            // entries are stored too, but hasCache never reports them ready.
            currentAds[adType] = PlacementInfo(emitter, placementId, false)
            when(adType) {
                AdType.BANNER, AdType.NATIVE ->
                    emitter.onSuccess(AdCacheResultProviderFail("cannot cache banners"))
                AdType.INTERSTITIAL ->
                    Chartboost.cacheInterstitial(placementId)
                AdType.REWARDED_VIDEO ->
                    Chartboost.cacheRewardedVideo(placementId)
            }
        }

    override fun cacheStatus(adType: AdType, placementId: String): AdsCacheStatus =
        if (hasCache(adType, placementId)) AdsCacheStatus.Ready() else AdsCacheStatus.NotReady

    private fun hasCache(adType: AdType, placementId: String): Boolean {
        log.debug(
            "hasCache",
            mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId)
        )
        // Banners are never cached by this provider, so they are never reported as ready. An ad
        // cached for another placement of the type is not this placement's.
        return when(adType) {
            AdType.BANNER, AdType.NATIVE -> false
            else -> isClassicPlacement(adType, placementId) && currentAds[adType]?.ready ?: false
        }
    }

    override fun isInitialized(): Boolean {
        return initialized
    }

    // region Chartboost callbacks

    /// classic placement are the ones related with defaults, auction placements are managed with Bid methods
    private fun isClassicPlacement(adType: AdType, placementId: String) = currentAds[adType]?.placementId == placementId

    private fun isRtbPlacement(adType: AdType, placementId: String) = currentRTBAds[adType]?.placementId == placementId

    /**
     * The two checks are independent, so if the same location is pending in both maps, both
     * pending Singles complete.
     */
    override fun didCacheInterstitial(location: String) {
        log.debug(
            "didCacheInterstitial",
            mapOf("type" to LogType.AD_NET, "placementId" to location)
        )

        if (isClassicPlacement(AdType.INTERSTITIAL, location)) {
            readyThePlacement(AdType.INTERSTITIAL,
                currentAds
            )
        }

        if (isRtbPlacement(AdType.INTERSTITIAL, location)) {
            readyThePlacement(AdType.INTERSTITIAL,
                currentRTBAds
            )
        }
    }

    override fun didCacheRewardedVideo(location: String) {
        log.debug(
            "didCacheRewardedVideo",
            mapOf("type" to LogType.AD_NET, "placementId" to location)
        )

        if (isClassicPlacement(AdType.REWARDED_VIDEO, location)) {
            readyThePlacement(AdType.REWARDED_VIDEO,
                currentAds
            )
        }

        if (isRtbPlacement(AdType.REWARDED_VIDEO, location)) {
            readyThePlacement(AdType.REWARDED_VIDEO,
                currentRTBAds
            )
        }
    }

    override fun didFailToLoadInterstitial(
        location: String,
        error: CBError.CBImpressionError
    ) {
        log.debug(
            "didFailToLoadInterstitial",
            mapOf(
                "type" to LogType.AD_NET,
                "error" to error.toString(),
                "placementId" to location
            )
        )

        // Completes the pending Single with a fail result that carries the SDK error's ordinal in
        // a ChartboostProviderException; the entry's ready flag is left as it was.
        if (isClassicPlacement(AdType.INTERSTITIAL, location)) {
            currentAds[AdType.INTERSTITIAL]?.emitter?.onSuccess(
                AdCacheResultProviderFail(
                    error.toString(),
                    ChartboostProviderException(AdType.INTERSTITIAL, error.ordinal)
                )
            )
        }

        if (isRtbPlacement(AdType.INTERSTITIAL, location)) {
            currentRTBAds[AdType.INTERSTITIAL]?.emitter?.onSuccess(
                AdCacheResultProviderFail(
                    error.toString(),
                    ChartboostProviderException(AdType.INTERSTITIAL, error.ordinal)
                )
            )
        }

    }

    override fun didFailToLoadRewardedVideo(
        location: String,
        error: CBError.CBImpressionError
    ) {
        log.debug(
            "didFailToLoadRewardedVideo",
            mapOf(
                "type" to LogType.AD_NET,
                "error" to error.toString(),
                "placementId" to location
            )
        )

        if (isClassicPlacement(AdType.REWARDED_VIDEO, location)) {
            currentAds[AdType.REWARDED_VIDEO]?.emitter?.onSuccess(
                AdCacheResultProviderFail(
                    error.toString(),
                    ChartboostProviderException(
                        AdType.REWARDED_VIDEO,
                        error.ordinal
                    )
                )
            )
        }

        if (isRtbPlacement(AdType.REWARDED_VIDEO, location)) {
            currentRTBAds[AdType.REWARDED_VIDEO]?.emitter?.onSuccess(
                AdCacheResultProviderFail(
                    error.toString(),
                    ChartboostProviderException(
                        AdType.REWARDED_VIDEO,
                        error.ordinal
                    )
                )
            )
        }
    }

    override fun didDisplayInterstitial(location: String) {
        log.debug("didDisplayInterstitial", mapOf("type" to LogType.AD_NET))
        // Emits viewStarted only; the stream stays open for the click and close events that
        // follow.
        showEmitter.onNext(AdShowEvent.viewStarted())
    }

    override fun didDisplayRewardedVideo(location: String) {
        log.debug("didDisplayRewardedVideo", mapOf("type" to LogType.AD_NET))
        showEmitter.onNext(AdShowEvent.viewStarted())
    }

    override fun didCompleteRewardedVideo(location: String, reward: Int) {
        log.debug("didCompleteRewardedVideo", mapOf("type" to LogType.AD_NET))
        // The reward amount is ignored; only the fact of completion reaches the close handler.
        didRewardVideo = true
    }

    override fun didCloseInterstitial(location: String) {
        log.debug("didCloseInterstitial", mapOf("type" to LogType.AD_NET))
        showEmitter.onNext(AdShowEvent.viewClosed())
    }

    override fun didCloseRewardedVideo(location: String) {
        log.debug("didCloseRewardedVideo", mapOf("type" to LogType.AD_NET))
        // The reward outcome is emitted before viewClosed, and the flag is reset in between so the
        // next video starts unrewarded.
        if (!didRewardVideo) {
            showEmitter.onNext(AdShowEvent.videoNotRewarded())
        } else {
            showEmitter.onNext(AdShowEvent.videoRewarded())
        }
        didRewardVideo = false
        showEmitter.onNext(AdShowEvent.viewClosed())
    }

    override fun didClickInterstitial(location: String) {
        log.debug("didClickInterstitial", mapOf("type" to LogType.AD_NET))
        showEmitter.onNext(AdShowEvent.viewClicked())
    }

    override fun didClickRewardedVideo(location: String) {
        log.debug("didClickRewardedVideo", mapOf("type" to LogType.AD_NET))
        showEmitter.onNext(AdShowEvent.viewClicked())
    }

    // endregion

    // region RealTimeBidding Methods

    override fun cacheBid(cacheBidParams: CacheBidParams): Single<AdCacheResult> = Single.create { emitter ->

        log.debug("cacheBid", mapOf("type" to LogType.AD_NET))

        val placementId = cacheBidParams.placementId
        // The bid payload goes to the SDK together with the placement, so the SDK loads that
        // specific ad.
        val adPayload = cacheBidParams.payload

        when (cacheBidParams.adType) {
            AdType.INTERSTITIAL -> Chartboost.cacheInterstitial(placementId, adPayload)
            AdType.REWARDED_VIDEO -> Chartboost.cacheRewardedVideo(placementId, adPayload)
            else -> emitter.onSuccess(AdCacheResultProviderFail("BannersNotSupported"))
        }
        // Written after the SDK request, this replaces any earlier bid entry for the type; an
        // unsupported type still gets an entry, but hasBidCache never reports it ready.
        currentRTBAds[cacheBidParams.adType] = PlacementInfo(emitter, placementId, false)
    }

    override fun cacheBidStatus(adType: AdType): AdsCacheStatus =
        if (hasBidCache(adType)) AdsCacheStatus.Ready() else AdsCacheStatus.NotReady

    /**
     * Unlike hasCache, no placement id is compared here; any ready bid entry for the type counts.
     */
    private fun hasBidCache(adType: AdType): Boolean {
        log.debug("hasBidCache", mapOf("type" to LogType.AD_NET, "adType" to adType))
        return when (adType) {
            AdType.BANNER, AdType.NATIVE -> false
            else -> currentRTBAds[adType]?.ready ?: false
        }
    }

    override fun showBid(parameters: ShowBidParameters): Observable<AdShowEvent> {
        val adType = parameters.adType
        if (parameters is BannerShowBidParameters) return showBannerBid(parameters)
        return Observable.create { emitter ->
        log.debug("showBid", mapOf("type" to LogType.AD_NET))
        this.showEmitter = emitter

        when (adType) {
            AdType.INTERSTITIAL ->
                when {
                    hasBidCache(AdType.INTERSTITIAL) -> {
                        resetRtbCacheState(adType)
                        // The shown placement comes from the stored bid entry, not from the show
                        // parameters; the non-null assertion holds because hasBidCache has just
                        // found a ready entry for this key.
                        val placementInfo = currentRTBAds[AdType.INTERSTITIAL]!!
                        Chartboost.showInterstitial(placementInfo.placementId)
                    }
                    else -> {
                        showEmitter.onNext(AdShowEvent.viewError("InterstitialNotReadyToShowFromRtb"))
                        showEmitter.onComplete()
                    }
                }
            AdType.REWARDED_VIDEO ->
                when {
                    hasBidCache(AdType.REWARDED_VIDEO) -> {
                        resetRtbCacheState(adType)
                        val placementInfo = currentRTBAds[AdType.REWARDED_VIDEO]!!
                        Chartboost.showRewardedVideo(placementInfo.placementId)
                    }
                    else -> {
                        showEmitter.onNext(AdShowEvent.viewError("VideoNotReadyToShowFromRtb"))
                        showEmitter.onComplete()
                    }
                }
            else -> {
                // Uses the local emitter rather than the shared field, though both point to the
                // same subscription at this point.
                emitter.onNext(AdShowEvent.viewError("BannersNotSupported"))
                emitter.onComplete()
            }
        }
    }
    }

    fun showBannerBid(bannerShowBidParams: BannerShowBidParameters): Observable<AdShowEvent> = Observable.create { emitter ->
        log.debug("showBannerBid", mapOf("type" to LogType.AD_NET, "placementId" to bannerShowBidParams.placementId))

        if (!isInitialized()) {
            emitter.onNext(AdShowEvent.viewError("Provider not initialized"))
            emitter.onComplete()
            return@create
        }

        // Same as showBanner, except the bid payload is handed to the banner view.
        bannerShowBidParams.banner.addBannerView(
            ChartboostBanner(
                context,
                bannerShowBidParams.placementId,
                emitter,
                bannerShowBidParams.payload
            )
        )
    }

    // Chartboost SDK callback: completes the pending initialization
    override fun didInitialize() {
        // Reached only after init passed both config checks and stored initEmitter.
        initialized = true
        initEmitter.onSuccess(InitializationResultSuccess())
    }

    /**
     * Returns the same data for every ad type, with the version read live from the SDK.
     */
    override fun getProviderData(adType: AdType): ChartboostProviderData =
        ChartboostProviderData(
            providerId,
            "Chartboost-Android-SDK",
            Chartboost.getSDKVersion()
        )

    /**
     * Reports no support for any regulation name.
     */
    override fun hasRegulationSupport(regulationSupport: String): Boolean = false

    override fun setUserCantGiveGDPRConsent(status: Boolean) {
        // Not available in this provider
    }

    override fun stopNativeAd(adView: NativeAdView) {}

    override fun stopNativeAdBid(adView: NativeAdView) {}

    private fun resetRtbCacheState(adType: AdType) {
        resetCacheState(adType,
            currentRTBAds
        )
    }

    private fun resetWaterfallCacheState(adType: AdType) {
        resetCacheState(adType,
            currentAds
        )
    }

    /**
     * Keeps the emitter and placement id and drops only the ready flag; with no entry for the
     * type, nothing changes.
     */
    private fun resetCacheState(
        adType: AdType,
        adsCache: MutableMap<AdType, PlacementInfo>
    ) {
        val placementInfo = adsCache[adType]
        placementInfo?.let {
            adsCache[adType] = it.copy(ready = false)
        }
    }

    /**
     * Completes the pending Single with success, then stores a ready copy. For example, an
     * INTERSTITIAL entry for "main" that is not yet ready becomes ready, and
     * hasCache(INTERSTITIAL, "main") then returns true.
     */
    private fun readyThePlacement(adType: AdType, placementsMap: MutableMap<AdType, PlacementInfo>) {
        val placementInfo = placementsMap[adType]
        placementInfo?.let { placementInfo ->
            placementInfo.emitter.onSuccess(AdCacheResultSuccess())
            placementsMap[adType] =
                placementInfo.copy(ready = true)
        }
    }


    // endregion

    private data class PlacementInfo(
        val emitter: SingleEmitter<AdCacheResult>,
        val placementId: String,
        val ready: Boolean
    )
}
