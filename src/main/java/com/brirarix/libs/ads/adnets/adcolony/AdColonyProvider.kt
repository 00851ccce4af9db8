/*
 * Adapts the AdColony SDK to the ad system's provider and real-time-bidding interfaces for
 * interstitial and rewarded video ads, while banner and native requests always fail.
 * initWithProviderConfig reads zone ids from the waterfall and RTB configuration and must run
 * first, because those ids route every later AdColony callback. cache and cacheBid store their
 * Single emitter per ad type and request an ad; onRequestFilled and onRequestNotFilled match the
 * zone id to resolve the waiting emitter and keep the filled ad. show and showBid play a stored ad
 * and hand their Observable emitter to the shared showEmitter, which the open, click, reward and
 * close callbacks feed.
 */
package com.brirarix.libs.ads.adnets.adcolony

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyInterstitial
import com.adcolony.sdk.AdColonyInterstitialListener
import com.adcolony.sdk.AdColonyReward
import com.adcolony.sdk.AdColonyRewardListener
import com.adcolony.sdk.AdColonyZone
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.AdcolonyProviderData
import com.brirarix.libs.ads.core.domain.auctions.BidRequestProviderData
import com.brirarix.libs.ads.core.domain.auctions.CacheBidParams
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingProviderService
import com.brirarix.libs.ads.core.domain.auctions.ShowBidParameters
import com.brirarix.libs.ads.core.domain.banner.Banner
import com.brirarix.libs.ads.core.domain.banner.BannerShowBidParameters
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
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
import io.reactivex.SingleEmitter
import java.util.EnumMap

/**
 * These hold the same values as the consent strings the gdprConsent setter sends to AdColony: "1"
 * for granted and "0" for not granted.
 */
const val GDPR_GRANTED = "1"

const val GDPR_NOT_GRANTED = "0"

@Keep
class AdColonyProvider(
        private val dependencyFactory: DependencyFactory = DependencyFactory()
) : AdColonyInterstitialListener(), ProviderService, AdColonyRewardListener, RealTimeBiddingProviderService {

    companion object {
        /**
         * Reason carried by the failed cache results that onRequestNotFilled emits, for waterfall
         * and RTB zones alike.
         */
        const val NOT_FILLED_MESSAGE = "not_filled"
    }

    override val version: String = "4.6.5.9.0"

    /**
     * Holds the boolean that AdColony.configure returned, and stays false when initialization
     * fails or never ran.
     */
    private var initialized = false
    /**
     * These four ads are assigned only in onRequestFilled, so every reader checks isInitialized
     * first; waterfall and RTB ads are kept apart, so each path only plays the ad filled for its
     * own zone.
     */
    private lateinit var interstitialAd: AdColonyInterstitial
    private lateinit var interstitialAdRTB: AdColonyInterstitial
    private lateinit var rewardedAd: AdColonyInterstitial
    private lateinit var rewardedAdRTB: AdColonyInterstitial
    /**
     * Set from configuration in initWithProviderConfig; AdColony callbacks are routed by comparing
     * the ad's zone id against these four values.
     */
    private var interstitialZoneId: String? = null
    private var rewardedZoneId: String? = null
    private var RTBinterstitialZoneId: String? = null
    private var RTBrewardedZoneId: String? = null
    /**
     * Emitter of the latest show or showBid, which all listener callbacks write to, so only the
     * most recent show receives events.
     */
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>

    /**
     * One pending cache request per ad type, with waterfall and RTB kept in separate maps; a new
     * request for the same type replaces the stored emitter, and entries are never removed.
     */
    private val currentAds: MutableMap<AdType, Pair<SingleEmitter<AdCacheResult>, String>> = EnumMap(AdType::class.java)
    private val currentRTBAds: MutableMap<AdType, Pair<SingleEmitter<AdCacheResult>, String>> = EnumMap(AdType::class.java)

    private val log = Logger(AdColonyProvider::class, LoggingPackage.AD_NET)

    private var currentInterstitialLocation = ""
    private var currentRewardLocation = ""

    /**
     * Set by onReward and read then cleared in onClosed, so the reward callback has to arrive
     * before the close for videoRewarded to be emitted.
     */
    private var didRewardVideo = false

    //  Holds the latest AdColony bidding signals
    private var adcolonyCollectSignalsListener: AdcolonyCollectSignalsListener = dependencyFactory.createAdColonyCollectSignalsListener()

    /**
     * Returns false for every regulation name; GDPR consent reaches AdColony through gdprConsent.
     */
    override fun hasRegulationSupport(regulationSupport: String): Boolean {
        return false
    }

    override val providerId: String
        get() = "adcolony"

    override fun isInitialized(): Boolean = initialized

    override fun initWithProviderConfig(
            context: Context,
            adsConfig: AdsConfig,
            realTimeBiddingLogger: RealTimeBiddingLogger,
            regulationConsentReader: RegulationConsentReader,
            sessionService: SessionService
    ): Single<InitializationResult> {
        // Missing configuration and a failed configure are both emitted through onSuccess as
        // InitializationResultFail, so these checks never end the Single with an error.
        return Single.create { emitter ->
            log.debug(
                    "initWithProviderConfig",
                    mapOf("type" to LogType.SETUP,
                            "config" to adsConfig.providersConfiguration.adColonyConfig)
            )

            val zoneIds = mutableListOf<String>()

            // An absent AdColony config gives an empty app id, so initialization then fails with
            // missing-app-id even when RTB zones are configured.
            val appId = adsConfig.providersConfiguration.adColonyConfig?.appId ?: ""

            if (adsConfig.providersConfiguration.adColonyConfig != null) {

                // Only the first waterfall entry for this provider that has a placement id is
                // used; for example, entries with placements Z1 and Z2 give interstitialZoneId Z1,
                // and Z2 is not added to zoneIds here.
                val iWaterfallItems = adsConfig.waterfallsConfiguration.interstitialWaterfallConfig.entries
                        .filter { it.providerId == providerId && it.placementId != null }
                if (iWaterfallItems.isNotEmpty()) {
                    interstitialZoneId = iWaterfallItems[0].placementId!!
                    zoneIds.add(interstitialZoneId!!)
                }

                val vWaterfallItems = adsConfig.waterfallsConfiguration.rewardedVideoWaterfallConfig.entries
                        .filter { it.providerId == providerId && it.placementId != null }
                if (vWaterfallItems.isNotEmpty()) {
                    rewardedZoneId = vWaterfallItems[0].placementId!!
                    zoneIds.add(rewardedZoneId!!)
                }
            }

            //  CHECK FOR RTB
            if (adsConfig.isRtbEnabled()) {
                // Every RTB placement for this provider is registered as a zone; if several share
                // a media type, the last one becomes the RTB zone id used for routing, and
                // placements of any other media type are registered without being routed.
                adsConfig.realTimeBiddingConfiguration.rtbProviders
                        .firstOrNull { it.id == providerId }
                        ?.let {
                            it.adPlacements.forEach { adPlacementItem ->
                                zoneIds.add(adPlacementItem.id)
                                if (adPlacementItem.mediaType == AdType.REWARDED_VIDEO) {
                                    RTBrewardedZoneId = adPlacementItem.id
                                } else if (adPlacementItem.mediaType == AdType.INTERSTITIAL) {
                                    RTBinterstitialZoneId = adPlacementItem.id
                                }
                            }
                            //  END CHECK FOR RTB
                        }
            }

            // The checks run only after all zone ids are gathered; the app id is checked first, so
            // a config with neither an app id nor zones reports missing-app-id.
            if (appId.isEmpty()) {
                emitter.onSuccess(InitializationResultFail("missing-app-id"))
            } else if (zoneIds.isEmpty()) {
                emitter.onSuccess(InitializationResultFail("no-placements-configured"))
            } else {
                val options = dependencyFactory.createAdColonyAppOptions()
                // The context must be an Activity; the cast throws otherwise, and Single.create
                // turns that throw into an error on the Single.
                initialized = AdColony.configure(
                        context as Activity,
                        options,
                        appId,
                        *zoneIds.toTypedArray()
                )
                if (initialized) {

                    // Assigning here runs the gdprConsent setter, which pushes consent options to
                    // AdColony only for GRANTED or NOT_GRANTED.
                    gdprConsent = regulationConsentReader.gdprConsent
                    // The reward listener is registered, and a first signal collection started,
                    // only after configure succeeds.
                    AdColony.setRewardListener(this)

                    //  COLLECT SIGNALS
                    AdColony.collectSignals(adcolonyCollectSignalsListener)

                    emitter.onSuccess(InitializationResultSuccess())
                } else {
                    emitter.onSuccess(InitializationResultFail("unknown-error"))
                }
            }
        }
    }

    override fun getProviderData(adType: AdType): BidRequestProviderData {
        log.debug(
                "getProviderData",
                mapOf("type" to LogType.AD_NET)
        )
        // Returns the signals from the previous collection and then starts a new one for the next
        // request; until the listener's first success, the signals are an empty string.
        val bidRequestProviderData = AdcolonyProviderData(providerId, adcolonyCollectSignalsListener.signals)

        AdColony.collectSignals(adcolonyCollectSignalsListener)

        return bidRequestProviderData
    }

    override fun setHasGDPRConsent(status: Boolean) {
        // Goes through the gdprConsent setter, so the mapped value reaches AdColony at once.
        gdprConsent = if (status) GDPRConsent.GRANTED else GDPRConsent.NOT_GRANTED
    }

    override fun setUserCantGiveGDPRConsent(status: Boolean) {}

    override fun cache(adType: AdType, placementId: String, numberOfAds: Int): Single<AdCacheResult> {
        return Single.create { emitter ->
            log.debug(
                    "cache",
                    mapOf("type" to LogType.AD_NET,
                            "adType" to adType,
                            "placementId" to placementId)
            )

            // Stored before the request so the fill callbacks can find the emitter; they resolve
            // it only when placementId equals the zone id configured for this type.
            currentAds[adType] = Pair(emitter, placementId)

            when (adType) {
                AdType.INTERSTITIAL,
                AdType.REWARDED_VIDEO -> {
                    // Rewarded video uses the same interstitial request; in the callbacks, the
                    // zone id decides which type a fill belongs to.
                    AdColony.requestInterstitial(placementId, this)
                }
                AdType.BANNER, AdType.NATIVE -> {
                    emitter.onSuccess(AdCacheResultProviderFail("DoesNotSupportShowingBannersFromWaterfalls"))
                }
            }
        }
    }

    override fun cacheStatus(adType: AdType, placementId: String): AdsCacheStatus {
        log.debug(
                "hasCache",
                mapOf("type" to LogType.AD_NET,
                        "adType" to adType,
                        "placementId" to placementId)
        )

        return when (adType) {
            // Ready only when a waterfall ad has been filled and AdColony does not report it
            // expired.
            AdType.REWARDED_VIDEO -> !(!::rewardedAd.isInitialized || rewardedAd.isExpired)
            AdType.INTERSTITIAL -> !(!::interstitialAd.isInitialized || interstitialAd.isExpired)
            AdType.BANNER, AdType.NATIVE -> false
        }.let { if (it) AdsCacheStatus.Ready() else AdsCacheStatus.NotReady }
    }

    override fun show(showParameters: ShowParameters): Observable<AdShowEvent> {
        val adType = showParameters.adType
        val placementId = showParameters.placementId
        val location = showParameters.location
        return Observable.create { emitter ->
            log.debug(
                    "show",
                    mapOf("type" to LogType.AD_NET,
                            "adType" to adType,
                            "placementId" to placementId)
            )

            // Set before playing so the open, click and close callbacks report to this show; from
            // here on, an earlier show's emitter receives no further events.
            showEmitter = emitter
            when (adType) {
                AdType.INTERSTITIAL -> {
                    currentInterstitialLocation = location

                    // A missing or expired ad ends the stream at once with a viewError event
                    // rather than an Rx error.
                    if (!::interstitialAd.isInitialized || interstitialAd.isExpired) {
                        emitter.onNext(AdShowEvent.viewError("NotInitializedForWaterfallsOrInterstitialExpired"))
                        emitter.onComplete()
                    } else {
                        // Events then arrive asynchronously through onOpened, onClicked and
                        // onClosed, and onClosed completes the stream.
                        interstitialAd.show()
                    }
                }
                AdType.REWARDED_VIDEO -> {
                    currentRewardLocation = location

                    if (!::rewardedAd.isInitialized || rewardedAd.isExpired) {
                        emitter.onNext(AdShowEvent.viewError("NotInitializedForWaterfallsOrVideoAdHasExpired"))
                        emitter.onComplete()
                    } else {
                        rewardedAd.show()
                    }
                }
                AdType.BANNER, AdType.NATIVE -> {
                    emitter.onNext(AdShowEvent.viewError("DoesNotSupportShowingBannersFromWaterfalls"))
                    emitter.onComplete()
                }
            }
        }
    }

    override fun cacheBid(cacheBidParams: CacheBidParams): Single<AdCacheResult> {
        return Single.create { emitter ->
            log.debug(
                    "cacheBid",
                    mapOf("type" to LogType.AD_NET,
                            "cacheBid" to cacheBidParams)
            )

            val adColonyAdOptions = dependencyFactory.createAdColonyAdOptions()
            // The bid payload is passed to AdColony as the adm ad option along with the
            // interstitial request.
            adColonyAdOptions.setOption("adm", cacheBidParams.payload)

            // RTB requests use their own map, so a pending waterfall request of the same type is
            // not overwritten.
            currentRTBAds[cacheBidParams.adType] = Pair(emitter, cacheBidParams.placementId)

            when (cacheBidParams.adType) {
                AdType.INTERSTITIAL,
                AdType.REWARDED_VIDEO -> {
                    AdColony.requestInterstitial(cacheBidParams.placementId, this, adColonyAdOptions)
                }
                AdType.BANNER, AdType.NATIVE -> {
                    emitter.onSuccess(AdCacheResultProviderFail("DoesNotSupportShowingBannersFromRtb"))
                }
            }
        }
    }

    override fun cacheBidStatus(adType: AdType): AdsCacheStatus {
        val result = when (adType) {
            // Applies the same readiness rule as cacheStatus to the ads filled for RTB zones.
            AdType.REWARDED_VIDEO -> !(!::rewardedAdRTB.isInitialized || rewardedAdRTB.isExpired)
            AdType.INTERSTITIAL -> !(!::interstitialAdRTB.isInitialized || interstitialAdRTB.isExpired)
            AdType.BANNER, AdType.NATIVE -> false
        }
        log.debug(
                "hasBidCache",
                mapOf("type" to LogType.AD_NET,
                        "adType" to adType,
                        "result" to result)
        )
        return if (result) AdsCacheStatus.Ready() else AdsCacheStatus.NotReady
    }

    override fun showBid(parameters: ShowBidParameters): Observable<AdShowEvent> {
        val adType = parameters.adType
        val location = parameters.location
        return Observable.create { emitter ->
            log.debug(
                    "showBid",
                    mapOf("type" to LogType.AD_NET,
                            "adType" to adType)
            )

            when (adType) {
                AdType.INTERSTITIAL -> {
                    currentInterstitialLocation = location
                    if (!::interstitialAdRTB.isInitialized || interstitialAdRTB.isExpired) {
                        emitter.onNext(AdShowEvent.viewError("NotInitializedForRtbOrInterstitialAdHasExpired"))
                        emitter.onComplete()
                    } else {
                        interstitialAdRTB.show()
                    }
                }
                AdType.REWARDED_VIDEO -> {
                    currentRewardLocation = location
                    if (!::rewardedAdRTB.isInitialized || rewardedAdRTB.isExpired) {
                        emitter.onNext(AdShowEvent.viewError("NotInitializedForRtbOrVideoAdHasExpired"))
                        emitter.onComplete()
                    } else {
                        rewardedAdRTB.show()
                    }
                }
                AdType.BANNER, AdType.NATIVE -> {
                    emitter.onNext(AdShowEvent.viewError("DoesNotSupportShowingBannersFromRtb"))
                    emitter.onComplete()
                }
            }
            showEmitter = emitter
        }
    }

    /**
     * Always emits a viewError and completes; this adapter serves no AdColony banners, and
     * showBanner below behaves the same way.
     */
    fun showBannerBid(bannerShowBidParams: BannerShowBidParameters): Observable<AdShowEvent> {
        return Observable.create { emitter ->
            log.warning("rtb banners not implemented", mapOf("type" to LogType.AD_NET))
            emitter.onNext(AdShowEvent.viewError("DoesNotSupportShowingBannersFromRtb"))
            emitter.onComplete()
        }
    }

    fun showBanner(placementId: String, location: String, banner: Banner): Observable<AdShowEvent> {
        return Observable.create { emitter ->
            log.warning("banners not implemented", mapOf("type" to LogType.AD_NET))
            emitter.onNext(AdShowEvent.viewError("DoesNotSupportShowingBannersFromWaterfalls"))
            emitter.onComplete()
        }
    }

    override fun onRequestFilled(ad: AdColonyInterstitial) {
        log.debug(
                "onRequestFilled",
                mapOf("type" to LogType.AD_NET,
                        "ad" to ad.zoneID)
        )

        // Branches are tried in order and the first matching zone wins. For example, with
        // interstitialZoneId A and RTBinterstitialZoneId B, an ad from zone B is stored as
        // interstitialAdRTB and resolves only the RTB interstitial request. A zone matching none
        // of the four ids is ignored.
        when {
            ad.zoneID == interstitialZoneId -> {
                interstitialAd = ad
                // The ad is stored before the emitter resolves, so cacheStatus already reports
                // Ready to any code reacting to the success.
                currentAds[AdType.INTERSTITIAL]?.first?.onSuccess(AdCacheResultSuccess())
            }
            ad.zoneID == RTBinterstitialZoneId -> {
                interstitialAdRTB = ad
                currentRTBAds[AdType.INTERSTITIAL]?.first?.onSuccess(AdCacheResultSuccess())
            }
            ad.zoneID == rewardedZoneId -> {
                rewardedAd = ad
                currentAds[AdType.REWARDED_VIDEO]?.first?.onSuccess(AdCacheResultSuccess())
            }
            ad.zoneID == RTBrewardedZoneId -> {
                rewardedAdRTB = ad
                currentRTBAds[AdType.REWARDED_VIDEO]?.first?.onSuccess(AdCacheResultSuccess())
            }
        }
    }

    override fun onRequestNotFilled(zone: AdColonyZone) {
        log.debug(
                "onRequestNotFilled",
                mapOf("type" to LogType.AD_NET)
        )

        // Uses the same zone routing as onRequestFilled but leaves the stored ad in place, so an
        // earlier unexpired fill still counts as ready.
        when {
            zone.zoneID == interstitialZoneId -> {
                currentAds[AdType.INTERSTITIAL]?.first?.onSuccess(AdCacheResultProviderFail(NOT_FILLED_MESSAGE))
            }
            zone.zoneID == RTBinterstitialZoneId -> {
                currentRTBAds[AdType.INTERSTITIAL]?.first?.onSuccess(AdCacheResultProviderFail(NOT_FILLED_MESSAGE))
            }
            zone.zoneID == rewardedZoneId -> {
                currentAds[AdType.REWARDED_VIDEO]?.first?.onSuccess(AdCacheResultProviderFail(NOT_FILLED_MESSAGE))
            }
            zone.zoneID == RTBrewardedZoneId -> {
                currentRTBAds[AdType.REWARDED_VIDEO]?.first?.onSuccess(AdCacheResultProviderFail(NOT_FILLED_MESSAGE))
            }
        }
    }

    /**
     * Expiry is not tracked here; cacheStatus and show check isExpired when they are called.
     */
    override fun onExpiring(ad: AdColonyInterstitial) {}

    override fun onOpened(ad: AdColonyInterstitial) {
        log.debug(
                "onOpened",
                mapOf("type" to LogType.AD_NET)
        )

        // viewStarted goes to whichever show assigned showEmitter last.
        showEmitter.onNext(AdShowEvent.viewStarted())
    }

    override fun onClosed(ad: AdColonyInterstitial) {
        log.debug(
                "onClosed",
                mapOf("type" to LogType.AD_NET)
        )
        // Reward status is emitted only for a rewarded ad the adapter holds (whatever zone ids a
        // configuration reload has given it since), and always before viewClosed. The flag is
        // reset so the next video starts as not rewarded.
        if (::rewardedAd.isInitialized && ad == rewardedAd || ::rewardedAdRTB.isInitialized && ad == rewardedAdRTB) {
            if (!didRewardVideo) {
                showEmitter.onNext(AdShowEvent.videoNotRewarded())
            } else {
                showEmitter.onNext(AdShowEvent.videoRewarded())
            }

            didRewardVideo = false
        }
        showEmitter.onNext(AdShowEvent.viewClosed())
        // Completing here ends the show Observable, and the emitter drops any event sent after it.
        showEmitter.onComplete()
    }

    override fun onIAPEvent(ad: AdColonyInterstitial, product_id: String?, engagement_type: Int) {}

    override fun onLeftApplication(ad: AdColonyInterstitial) {
        log.debug(
                "onLeftApplication",
                mapOf("type" to LogType.AD_NET)
        )
    }

    override fun onClicked(ad: AdColonyInterstitial) {
        log.debug(
                "onClicked",
                mapOf("type" to LogType.AD_NET)
        )

        showEmitter.onNext(AdShowEvent.viewClicked())
    }

    override fun onReward(reward: AdColonyReward) {
        log.debug(
                "onReward",
                mapOf("type" to LogType.AD_NET)
        )

        // Stores only whether AdColony reports success; onClosed turns this into videoRewarded or
        // videoNotRewarded.
        didRewardVideo = reward.success()
    }

    /**
     * Defaults to UNKNOWN; the initializer does not run the setter, so no consent options are sent
     * until a value is assigned.
     */
    override var gdprConsent: GDPRConsent = GDPRConsent.UNKNOWN
        set(value) {
            field = value
            log.debug("Setting GDPR consent to: $value")
            // GRANTED maps to "1" and NOT_GRANTED to "0"; any other value is stored in the field
            // and returns before AdColony is told anything.
            val consent = when (value) {
                GDPRConsent.NOT_GRANTED -> {
                    "0"
                }
                GDPRConsent.GRANTED -> {
                    "1"
                }
                else -> {
                    return
                }
            }
            // Fresh app options are built on every change, marking GDPR as required with the
            // consent string and keeping the screen on, and are then handed to
            // AdColony.setAppOptions.
            val appOptions = dependencyFactory.createAdColonyAppOptions()
            AdColony.setAppOptions(appOptions
                    .setPrivacyFrameworkRequired("GDPR", true)
                    .setPrivacyConsentString("GDPR", consent)
                    .setKeepScreenOn(true))
        }

    /**
     * cache and cacheBid never load native ads in this adapter, so there is nothing to stop.
     */
    override fun stopNativeAd(adView: NativeAdView) {}

    override fun stopNativeAdBid(adView: NativeAdView) {}
}
