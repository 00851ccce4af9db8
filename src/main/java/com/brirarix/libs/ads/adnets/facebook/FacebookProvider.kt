/*
 * Adapts the Audience Network SDK to the library's provider and real-time-bidding interfaces: it
 * loads and shows interstitial and rewarded video ads, and hands banners to FacebookBanner. Each
 * caching call creates an SDK ad object, records the caller's Single emitter in currentAds or
 * currentRTBAds under its ad type, and starts a load with this object as listener. onAdLoaded and
 * onError later resolve that emitter, choosing the map by comparing the ad against the bid-loaded
 * fields. Each show call stores its Observable emitter in the shared showEmitter, which the SDK
 * callbacks feed with started, clicked, reward and closed events. The Single from
 * initWithProviderConfig must be subscribed before any cache, bid or banner call, because it sets
 * the context they read.
 */
package com.brirarix.libs.ads.adnets.facebook

import android.content.Context

import androidx.annotation.Keep

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.BidderTokenProvider
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.AdType.BANNER
import com.brirarix.libs.ads.core.domain.AdType.NATIVE
import com.brirarix.libs.ads.core.domain.AdType.INTERSTITIAL
import com.brirarix.libs.ads.core.domain.AdType.REWARDED_VIDEO
import com.brirarix.libs.ads.core.domain.auctions.BidRequestProviderData
import com.brirarix.libs.ads.core.domain.auctions.CacheBidParams
import com.brirarix.libs.ads.core.domain.auctions.FacebookProviderData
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
import com.brirarix.libs.ads.core.domain.providers.ProviderService
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentReader
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.eldatec.libs.ads.core.infrastructure.log.LogType.AD_NET
import com.eldatec.libs.ads.core.infrastructure.log.LogType.SETUP
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter

import java.util.EnumMap

/**
 * One instance serves both regular and bid traffic, and it tracks only one show at a time: every
 * show path overwrites showEmitter, and every listener callback writes to it.
 */
@Keep
class FacebookProvider(
        private val dependencyFactory: DependencyFactory = DependencyFactory()
) :
        ProviderService,
        InterstitialAdListener,
        RewardedVideoAdListener,
        RealTimeBiddingProviderService {

    /**
     * Ad held for regular caching. Each cache call for its type destroys and replaces it, so only
     * the most recently requested placement is kept.
     */
    private lateinit var rewardedAd: RewardedVideoAd
    /**
     * Ads loaded from a bid payload. Their object identity is what lets onAdLoaded and onError
     * tell bid loads from regular loads.
     */
    private lateinit var rewardedAdRTB: RewardedVideoAd
    private lateinit var interstitialAd: InterstitialAd
    private lateinit var interstitialAdRTB: InterstitialAd
    /**
     * Set by onRewardedVideoCompleted, then read and reset by onRewardedVideoClosed, so the reward
     * outcome applies to a single show.
     */
    private var didRewardVideo = false

    /**
     * Shared by show and showBid, so the most recent call receives all later SDK callbacks.
     */
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>

    /**
     * Filled from BidderTokenProvider only when RTB is enabled at init. getProviderData returns it
     * for every ad type.
     */
    private var userToken: String = ""
    private var interstitialRTBPlacement: String? = null
    private var rewardedRTBPlacement: String? = null

    private var currentRewardLocation = ""
    private var currentInterstitialLocation = ""
    private val log = Logger(FacebookProvider::class, LoggingPackage.AD_NET)
    /**
     * Keyed by ad type, each entry holds the latest cache emitter and its placement. A new cache
     * call for the same type replaces the entry.
     */
    private val currentAds: MutableMap<AdType, Pair<SingleEmitter<AdCacheResult>, String>> =
            EnumMap(AdType::class.java)
    /**
     * Only INTERSTITIAL and REWARDED_VIDEO entries are ever added, because cacheBid returns for
     * other types before it registers the emitter.
     */
    private val currentRTBAds: MutableMap<AdType, Pair<SingleEmitter<AdCacheResult>, String>> =
            EnumMap(AdType::class.java)

    override val version: String = "6.6.0.9.0"

    private lateinit var context: Context

    /**
     * Assigned from the RegulationConsentReader when init runs. The setter logs each new value.
     */
    override var gdprConsent: GDPRConsent = GDPRConsent.UNKNOWN
        set(value) {
            field = value
            log.debug("Setting GDPR consent to: $gdprConsent")
        }

    /**
     * Reports no support for any regulation string. The two GDPR setters below ignore their input.
     */
    override fun hasRegulationSupport(
            regulationSupport: String
    ): Boolean {
        return false
    }

    override fun setHasGDPRConsent(status: Boolean) {}
    override fun setUserCantGiveGDPRConsent(status: Boolean) {}

    /**
     * Nothing in this body runs until the Single is subscribed. Until then, context stays unset
     * and isInitialized returns false. The Single is resolved only through
     * FacebookInitializationListener, which receives the emitter.
     */
    override fun initWithProviderConfig(
            context: Context,
            adsConfig: AdsConfig,
            realTimeBiddingLogger: RealTimeBiddingLogger,
            regulationConsentReader: RegulationConsentReader,
            sessionService: SessionService
    ) = Single.create<InitializationResult> { emitter ->
        log.debug("initWithProviderConfig",
                mapOf(
                        Pair("type", SETUP),
                        Pair("config", adsConfig.providersConfiguration.facebookConfig)
                ))

        AudienceNetworkAds
                .buildInitSettings(context)
                .withInitListener(FacebookInitializationListener(emitter))
                .initialize()

        // Bid placements and the bidder token are only fetched when RTB is enabled in the config.
        if (adsConfig.isRtbEnabled()) {
            interstitialRTBPlacement = adsConfig.placementIdFor(providerId, AdType.INTERSTITIAL)
            rewardedRTBPlacement = adsConfig.placementIdFor(providerId, AdType.REWARDED_VIDEO)
            userToken = BidderTokenProvider.getBidderToken(context)
        }

        // Stored after SDK initialization has started. cache, cacheBid and both banner paths read
        // this field.
        this.context = context
        this.gdprConsent = regulationConsentReader.gdprConsent
    }

    /**
     * The emitter is stored before the type switch, so BANNER and NATIVE entries are recorded too,
     * even though they are resolved immediately.
     */
    override fun cache(adType: AdType, placementId: String, numberOfAds: Int): Single<AdCacheResult> = Single.create { emitter ->
        log.debug("cache",
                mapOf(
                        Pair("type", AD_NET),
                        Pair("adType", adType),
                        Pair("placementId", placementId)
                ))

        currentAds[adType] = (Pair(emitter, placementId))

        when (adType) {
            // Banner and native types resolve as a successful Single holding a provider-fail
            // result, not as an error, so subscribers must inspect the result.
            BANNER, NATIVE -> emitter.onSuccess(AdCacheResultProviderFail("facebookBannersDoNotCache"))
            INTERSTITIAL -> {
                // The previous ad is destroyed before the field is overwritten, so hasCache and
                // show only ever see the newest interstitial.
                if (this::interstitialAd.isInitialized) interstitialAd.destroy()
                interstitialAd = dependencyFactory.createInterstitialAd(context, placementId)
                interstitialAd.loadAd(
                        interstitialAd
                                .buildLoadAdConfig()
                                .withAdListener(this)
                                .build()
                )
            }
            REWARDED_VIDEO -> {
                if (this::rewardedAd.isInitialized) rewardedAd.destroy()
                rewardedAd = dependencyFactory.createRewardedVideoAd(context, placementId)
                rewardedAd.loadAd(
                        rewardedAd
                                .buildLoadAdConfig()
                                .withAdListener(this)
                                .build()
                )
            }
        }
    }

    /**
     * Maps the boolean from hasCache onto the status type.
     */
    override fun cacheStatus(adType: AdType, placementId: String): AdsCacheStatus =
            if (hasCache(adType, placementId)) AdsCacheStatus.Ready() else AdsCacheStatus.NotReady

    /**
     * For example, an interstitial loaded for placement "A" returns false when asked about "B",
     * because the stored ad's placementId must match. BANNER always returns true and NATIVE always
     * returns false.
     */
    private fun hasCache(adType: AdType, placementId: String): Boolean {
        log.debug("hasCache",
                mapOf(
                        Pair("type", AD_NET),
                        Pair("adType", adType),
                        Pair("placementId", placementId)
                ))

        when (adType) {
            BANNER -> return true
            NATIVE -> return false
            INTERSTITIAL -> if (this::interstitialAd.isInitialized && interstitialAd.isAdLoaded && interstitialAd.placementId == placementId) {
                return true
            }
            REWARDED_VIDEO -> if (this::rewardedAd.isInitialized && rewardedAd.isAdLoaded && rewardedAd.placementId == placementId) {
                return true
            }
        }

        return false
    }

    /**
     * Banner parameters are diverted before the Observable is created, so banner shows never
     * replace showEmitter.
     */
    override fun show(showParameters: ShowParameters): Observable<AdShowEvent> {
        val adType = showParameters.adType
        val placementId = showParameters.placementId
        val location = showParameters.location
        if (showParameters is BannerShowParameters) return showBanner(placementId, location, showParameters.banner)
        return Observable.create<AdShowEvent> { emitter ->
        log.debug("show",
                mapOf(
                        Pair("type", AD_NET),
                        Pair("adType", adType),
                        Pair("placementId", placementId)
                ))

        showEmitter = emitter

        when (adType) {
            INTERSTITIAL -> {
                currentInterstitialLocation = location
                // The ad is checked for being loaded before being invalidated. Either failure
                // emits a viewError and completes at once. A successful show leaves the stream
                // open until onInterstitialDismissed.
                if (!interstitialAd.isAdLoaded) {
                    showEmitter.onNext(AdShowEvent.viewError("InterstitialNotReadyToShowFromWtf"))
                    showEmitter.onComplete()
                } else if (interstitialAd.isAdInvalidated) {
                    showEmitter.onNext(AdShowEvent.viewError("InterstitialNotValidAnymoreFromWtf"))
                    showEmitter.onComplete()
                } else {
                    // From here, events arrive only through the listener callbacks on this object.
                    interstitialAd.show()
                }
            }
            REWARDED_VIDEO -> {
                currentRewardLocation = location
                when {
                    !rewardedAd.isAdLoaded -> {
                        showEmitter.onNext(AdShowEvent.viewError("VideoNotReadyToShowFromWtf"))
                        showEmitter.onComplete()
                    }
                    rewardedAd.isAdInvalidated -> {
                        showEmitter.onNext(AdShowEvent.viewError("VideoNotValidAnymoreFromWtf"))
                        showEmitter.onComplete()
                    }
                    else -> rewardedAd.show()
                }
            }

            else -> {
                // Reached for NATIVE, or for BANNER passed without BannerShowParameters.
                emitter.onNext(AdShowEvent.viewError("UseShowBannerMethodInstead"))
                emitter.onComplete()
            }
        }
    }
    }

    /**
     * FacebookBanner receives the emitter directly, so its events do not pass through showEmitter
     * or this object's listener callbacks.
     */
    fun showBanner(
            placementId: String,
            location: String,
            banner: Banner
    ): Observable<AdShowEvent> = Observable.create<AdShowEvent> { emitter ->
        log.debug("showBanner",
                mapOf(
                        Pair("type", AD_NET),
                        Pair("placementId", placementId)
                ))

        banner.addBannerView(FacebookBanner(context, placementId, emitter))
    }

    /**
     * The bid payload is attached with withBid. Load results reach onAdLoaded or onError, which
     * find this emitter through currentRTBAds.
     */
    override fun cacheBid(cacheBidParams: CacheBidParams): Single<AdCacheResult> = Single.create { emitter ->
        log.debug("cacheBid",
                mapOf(
                        Pair("type", AD_NET),
                        Pair("cacheBidParams", cacheBidParams)
                ))

        when (cacheBidParams.adType) {
            INTERSTITIAL -> {
                interstitialAdRTB = dependencyFactory.createInterstitialAd(context, cacheBidParams.placementId)
                interstitialAdRTB.loadAd(
                        interstitialAdRTB
                                .buildLoadAdConfig()
                                .withAdListener(this)
                                .withBid(cacheBidParams.payload)
                                .build())
            }
            REWARDED_VIDEO -> {
                rewardedAdRTB = dependencyFactory.createRewardedVideoAd(context, cacheBidParams.placementId)
                rewardedAdRTB.loadAd(
                        rewardedAdRTB
                                .buildLoadAdConfig()
                                .withAdListener(this)
                                .withBid(cacheBidParams.payload)
                                .build())
            }
            else -> {
                // return@create skips the registration below, so no RTB entry is kept for banner
                // or native bids.
                emitter.onSuccess(AdCacheResultProviderFail("facebookBannersDoNotCache"))
                return@create
            }
        }
        // The entry is registered after loadAd has been called on the new ad.
        currentRTBAds[cacheBidParams.adType] = Pair(emitter, cacheBidParams.placementId)
    }

    override fun cacheBidStatus(adType: AdType): AdsCacheStatus =
            if (hasBidCache(adType)) AdsCacheStatus.Ready() else AdsCacheStatus.NotReady

    /**
     * Unlike hasCache, this ignores placement: any loaded bid ad of the type counts as ready.
     */
    private fun hasBidCache(adType: AdType): Boolean {
        log.debug("hasBidCache",
                mapOf(
                        Pair("type", AD_NET),
                        Pair("adType", adType)
                ))

        when (adType) {
            INTERSTITIAL -> if (this::interstitialAdRTB.isInitialized && interstitialAdRTB.isAdLoaded) {
                return true
            }
            REWARDED_VIDEO -> if (this::rewardedAdRTB.isInitialized && rewardedAdRTB.isAdLoaded) {
                return true
            }
            BANNER -> return true
            NATIVE -> return false
        }

        return false
    }

    /**
     * Banner bid parameters leave here, before showEmitter is replaced.
     */
    override fun showBid(parameters: ShowBidParameters): Observable<AdShowEvent> {
        val adType = parameters.adType
        val location = parameters.location
        if (parameters is BannerShowBidParameters) return showBannerBid(parameters)
        return Observable.create<AdShowEvent> { emitter ->
        log.debug("showBid",
                mapOf(
                        Pair("type", AD_NET),
                        Pair("adType", adType)
                ))

        showEmitter = emitter

        when (adType) {
            INTERSTITIAL -> {
                currentInterstitialLocation = location
                when {
                    // Here invalidation is checked before loading, the reverse of the order in
                    // show. Either failure emits a viewError and then completes.
                    interstitialAdRTB.isAdInvalidated -> {
                        showEmitter.onNext(AdShowEvent.viewError("InterstitialNotValidAnymoreFromRtb"))
                        showEmitter.onComplete()
                    }
                    !interstitialAdRTB.isAdLoaded -> {
                        showEmitter.onNext(AdShowEvent.viewError("InterstitialNotReadyToShowFromRtb"))
                        showEmitter.onComplete()
                    }
                    else -> interstitialAdRTB.show()
                }

            }
            REWARDED_VIDEO -> {
                currentRewardLocation = location
                when {
                    rewardedAdRTB.isAdInvalidated -> {
                        showEmitter.onNext(AdShowEvent.viewError("VideoNotValidAnymoreFromRtb"))
                        showEmitter.onComplete()
                    }
                    !rewardedAdRTB.isAdLoaded -> {
                        showEmitter.onNext(AdShowEvent.viewError("VideoNotReadyToShowFromRtb"))
                        showEmitter.onComplete()
                    }
                    else -> rewardedAdRTB.show()
                }
            }
            else -> {
                emitter.onNext(AdShowEvent.viewError("UseShowBannerMethodInstead"))
                emitter.onComplete()
            }

        }
    }
    }

    /**
     * The bid payload goes to FacebookBanner together with the placement. This path logs at
     * warning level instead of debug.
     */
    fun showBannerBid(bannerShowBidParams: BannerShowBidParameters): Observable<AdShowEvent> =
            Observable.create { emitter ->
                log.warning("showBannerBid", mapOf(Pair("type", AD_NET)))

                val payload = bannerShowBidParams.payload
                val banner = bannerShowBidParams.banner
                val placementId = bannerShowBidParams.placementId
                banner.addBannerView(FacebookBanner(context, placementId, emitter, payload))
            }

    /**
     * Checking the lateinit context first means this returns false before init runs, instead of
     * throwing.
     */
    override fun isInitialized(): Boolean = this::context.isInitialized && AudienceNetworkAds.isInitialized(context)

    override val providerId: String
        get() = "facebook"

    /**
     * Returns the same data whatever the ad type: the provider id plus the bidder token.
     */
    override fun getProviderData(adType: AdType): BidRequestProviderData =
            FacebookProviderData(providerId, userToken)

    /**
     * Native ads are never cached here, so both stop calls do nothing.
     */
    override fun stopNativeAd(adView: NativeAdView) {}

    override fun stopNativeAdBid(adView: NativeAdView) {}

    /**
     * Ends the show stream that show or showBid opened: viewClosed is emitted, then the stream
     * completes.
     */
    override fun onInterstitialDismissed(ad: Ad) {
        log.debug("onInterstitialDismissed", mapOf(Pair("type", AD_NET), Pair("ad", ad)))
        showEmitter.onNext(AdShowEvent.viewClosed())
        showEmitter.onComplete()
    }

    /**
     * Only logs. viewStarted is emitted from onLoggingImpression instead.
     */
    override fun onInterstitialDisplayed(ad: Ad) {
        log.debug("onInterstitialDisplayed", mapOf(Pair("type", AD_NET), Pair("ad", ad)))
    }

    /**
     * For example, completed followed by closed emits videoRewarded, viewClosed, then completion.
     * A close with no completion before it emits videoNotRewarded in place of videoRewarded.
     */
    override fun onRewardedVideoClosed() {
        log.debug("onRewardedVideoClosed", mapOf(Pair("type", AD_NET)))
        if (!didRewardVideo) {
            log.debug("videoNotRewarded", mapOf(Pair("type", AD_NET)))
            showEmitter.onNext(AdShowEvent.videoNotRewarded())
        } else {
            showEmitter.onNext(AdShowEvent.videoRewarded())
        }
        // Reset before the stream completes, so the next rewarded show starts as not rewarded.
        didRewardVideo = false
        showEmitter.onNext(AdShowEvent.viewClosed())
        showEmitter.onComplete()
    }

    /**
     * Shared by both listener interfaces. It emits a click without completing the stream.
     */
    override fun onAdClicked(ad: Ad) {
        log.debug("onAdClicked", mapOf(Pair("type", AD_NET), Pair("ad", ad)))
        showEmitter.onNext(AdShowEvent.viewClicked())
    }

    override fun onRewardedVideoCompleted() {
        log.debug("onRewardedVideoCompleted", mapOf(Pair("type", AD_NET)))
        didRewardVideo = true
    }

    /**
     * Load failures are delivered as a successful Single holding AdCacheResultProviderFail with a
     * FacebookCacheException, so the cache Single never signals an error. If no emitter is
     * registered for the type, the result is dropped.
     */
    override fun onError(ad: Ad, error: AdError) {
        log.debug("onError", mapOf(
                Pair("type", AD_NET),
                Pair("error_message", error.errorMessage),
                Pair("error_code", error.errorCode)
        ))
        // For example, error code 7 with message "x" becomes "Error code: 7, message: x". An ad
        // that is neither an interstitial nor a rewarded video matches neither branch and is
        // ignored.
        val errorCode = "Error code: ${error.errorCode}, message: ${error.errorMessage}"
        (ad as? InterstitialAd)?.let {
            // An interstitial that is the ad created by cacheBid is routed to the RTB emitter.
            // Every other interstitial error goes to currentAds.
            if (this::interstitialAdRTB.isInitialized && ad === interstitialAdRTB) {
                currentRTBAds[INTERSTITIAL]?.first?.onSuccess(
                        AdCacheResultProviderFail(errorCode, FacebookCacheException(ad, error)))
            } else {
                currentAds[INTERSTITIAL]?.first?.onSuccess(
                        AdCacheResultProviderFail(errorCode, FacebookCacheException(ad, error)))
            }
        } ?: (ad as? RewardedVideoAd)?.let {

            // Same routing for rewarded video: only the exact object held in rewardedAdRTB goes to
            // the RTB map.
            if (this::rewardedAdRTB.isInitialized && ad === rewardedAdRTB) {
                currentRTBAds[REWARDED_VIDEO]?.first?.onSuccess(
                        AdCacheResultProviderFail(errorCode, FacebookCacheException(ad, error)))
            } else {
                currentAds[REWARDED_VIDEO]?.first?.onSuccess(
                        AdCacheResultProviderFail(errorCode, FacebookCacheException(ad, error)))

            }
        }
    }

    /**
     * The emitter is resolved with AdCacheResultSuccess. If no entry exists for the type, nothing
     * is emitted.
     */
    override fun onAdLoaded(ad: Ad) {
        log.debug("onAdLoaded", mapOf(
                Pair("type", AD_NET),
                Pair("ad", ad)))
        (ad as? InterstitialAd)?.let {
            // Routing uses the same ad identity comparison as onError, so success and failure of
            // one load reach the same emitter.
            if (this::interstitialAdRTB.isInitialized && ad === interstitialAdRTB) {
                currentRTBAds[INTERSTITIAL]?.first?.onSuccess(AdCacheResultSuccess())
            } else {
                currentAds[INTERSTITIAL]?.first?.onSuccess(AdCacheResultSuccess())
            }
        } ?: (ad as? RewardedVideoAd)?.let {
            if (this::rewardedAdRTB.isInitialized && ad === rewardedAdRTB) {
                currentRTBAds[REWARDED_VIDEO]?.first?.onSuccess(AdCacheResultSuccess())
            } else {
                currentAds[REWARDED_VIDEO]?.first?.onSuccess(AdCacheResultSuccess())
            }
        }
    }

    /**
     * The impression callback is what marks a show as started for both interstitial and rewarded
     * ads.
     */
    override fun onLoggingImpression(ad: Ad) {
        log.debug("onLoggingImpression", mapOf(Pair("type", AD_NET), Pair("ad", ad)))
        showEmitter.onNext(AdShowEvent.viewStarted())
    }
}
