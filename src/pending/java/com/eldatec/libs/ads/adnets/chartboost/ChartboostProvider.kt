/*
 * Adapts the Chartboost SDK to the library's ad provider, real-time bidding and GDPR interfaces.
 * Initialisation starts the SDK with configured or test credentials, turns off SDK auto caching
 * and registers this object as the SDK delegate, so every load and show result comes back through
 * the delegate callbacks below. The cache and cacheBid methods park their Single emitters in
 * per-ad-type maps together with the requested placement, and the load callbacks resolve whichever
 * parked emitter matches the reported location. The show and showBid methods store their
 * Observable emitter in one shared field that the display, click, reward and close callbacks feed,
 * so only the most recent show receives events.
 */
package com.eldatec.libs.ads.adnets.chartboost

import android.content.Context
import androidx.annotation.Keep
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.ChartboostDelegate
import com.chartboost.sdk.Model.CBError
import com.chartboost.sdk.Privacy.model.GDPR
import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.GDPRConsentStatus
import com.eldatec.libs.ads.core.domain.GDPRListener
import com.eldatec.libs.ads.core.domain.GDPRManager
import com.eldatec.libs.ads.core.domain.auctions.CacheBidParams
import com.eldatec.libs.ads.core.domain.auctions.CharboostProviderData
import com.eldatec.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.eldatec.libs.ads.core.domain.auctions.RealTimeBiddingProviderService
import com.eldatec.libs.ads.core.domain.banner.BannerContainer
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
import com.eldatec.libs.ads.core.domain.configuration.ChartboostConfig
import com.eldatec.libs.ads.core.domain.hasConsent
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.domain.providers.ProviderService
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.util.EnumMap

/**
 * The same instance is the SDK delegate, so initWithProviderConfig must run before the other
 * methods; context and showEmitter are lateinit and throw if read before they are set.
 */
@Keep
class ChartboostProvider : ChartboostDelegate(), ProviderService, RealTimeBiddingProviderService, GDPRListener {
    private lateinit var context: Context
    /**
     * Set by didCompleteRewardedVideo, then read and cleared by didCloseRewardedVideo, so reward
     * state covers only one rewarded view.
     */
    private var didRewardVideo = false
    /**
     * Replaced on every show or showBid subscription; the SDK display, click and close callbacks
     * write to whichever emitter was stored last.
     */
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>
    /**
     * Pending classic cache requests, holding one emitter per ad type and the placement it asked
     * for; a second cache of the same type overwrites the entry, and the older emitter is no
     * longer reachable from the callbacks.
     */
    private val currentAds: MutableMap<AdType, Pair<SingleEmitter<AdCacheResult>, String>> = EnumMap(AdType::class.java)
    /**
     * Same shape for bid caches; hasBidCache and showBid also read these entries to find the
     * placement of the last bid for each type.
     */
    private val currentRTBAds: MutableMap<AdType, Pair<SingleEmitter<AdCacheResult>, String>> = EnumMap(AdType::class.java)

    private val log: WildlifeLogging = WildlifeLogging(this, LoggingPackage.AD_NET)

    /**
     * INVALID means test mode is off; any other value switches to the test credentials, and
     * NO_FILL also makes cache, show and hasCache report no ad.
     */
    private var testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID

    override fun initWithProviderConfig(
        context: Context,
        adsConfig: AdsConfig,
        gdprManager: GDPRManager?,
        realTimeBiddingLogger: RealTimeBiddingLogger
    ) {
        log.debug("initWithProviderConfig", mapOf("type" to LogType.SETUP, "config" to adsConfig.providersConfiguration.chartboostConfig))
        this.context = context

        val config: ChartboostConfig? = adsConfig.providersConfiguration.chartboostConfig

        var appId = ""
        var appSignature = ""

        // Without a Chartboost config the credentials stay empty and testMode stays INVALID, so
        // the empty check below throws.
        if (config != null) {
            testMode = config.testMode
            appId = config.appId
            appSignature = config.signature
        }

        // Test mode overrides whatever credentials the config held.
        if (isTestModeEnabled()) {
            appId = "YOUR_CHARTBOOST_TEST_APP_ID"
            appSignature = "YOUR_CHARTBOOST_TEST_APP_SIGNATURE"
        }

        if (appId.isEmpty() || appSignature.isEmpty()) {
            throw Exception("Chartboost Initialization: AppId and AppSignature cannot be null nor empty")
        }
        // Auto caching is turned off so ads load only on explicit cache or cacheBid calls, whose
        // parked emitters wait for the load callbacks; setting the delegate routes all those
        // callbacks to this object.
        Chartboost.startWithAppId(context, appId, appSignature)
        Chartboost.setAutoCacheAds(false)
        Chartboost.setDelegate(this)
    }

    override fun show(adType: AdType, placementId: String, location: String): Observable<AdShowEvent> {
        return Observable.create { emitter ->
            log.debug("show", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))
            // Stored before any check so later delegate callbacks reach this subscriber.
            showEmitter = emitter

            // No-fill test mode reports an error without touching the SDK.
            if (isTestModeEnabled() && isTestModeNoFill()) {
                emitter.onNext(AdShowEvent.viewError())
                return@create
            }

            when (adType) {
                AdType.BANNER ->
                    emitter.onNext(AdShowEvent.viewError())
                // When the SDK has nothing loaded for the placement, the stream gets viewError and
                // completes at once; otherwise events arrive later through the display, click and
                // close callbacks, none of which complete the stream.
                AdType.INTERSTITIAL ->
                    if (!Chartboost.hasInterstitial(placementId)) {
                        showEmitter.onNext(AdShowEvent.viewError())
                        showEmitter.onComplete()
                    } else {
                        Chartboost.showInterstitial(placementId)
                    }
                AdType.REWARDED_VIDEO ->
                    if (!Chartboost.hasRewardedVideo(placementId)) {
                        showEmitter.onNext(AdShowEvent.viewError())
                        showEmitter.onComplete()
                    } else {
                        Chartboost.showRewardedVideo(placementId)
                    }
            }
        }
    }

    override fun showBanner(placementId: String, location: String, container: BannerContainer): Observable<AdShowEvent> {
        // Banners always yield a single viewError event.
        return Observable.fromCallable {
            log.warning("banners not implemented", mapOf("type" to LogType.AD_NET))
            AdShowEvent.viewError()
        }
    }

    override fun cache(adType: AdType, placementId: String): Single<AdCacheResult> {
        return Single.create { em ->
            log.debug("cache", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))
            // Checked before registering, so no-fill test mode never stores an emitter.
            if (isTestModeEnabled() && isTestModeNoFill()) {
                em.onSuccess(AdCacheResultProviderFail("TestMode is No Fill"))
                return@create
            }

            // Registered before the SDK call so the matching load callback can find this emitter
            // by ad type and placement.
            currentAds[adType] = Pair(em, placementId)

            when (adType) {
                AdType.BANNER -> {
                    em.onSuccess(AdCacheResultProviderFail("cannot cache banners"))
                }
                AdType.INTERSTITIAL -> {
                    Chartboost.cacheInterstitial(placementId)
                }
                AdType.REWARDED_VIDEO -> {
                    Chartboost.cacheRewardedVideo(placementId)
                }
            }
        }
    }

    /**
     * Returns false for banners and in no-fill test mode; otherwise it asks the SDK whether an ad
     * is loaded for the placement.
     */
    override fun hasCache(adType: AdType, placementId: String): Boolean {
        log.debug("hasCache", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))
        var hasAnyCache = false

        if (!isTestModeEnabled() || !isTestModeNoFill()) {
            when (adType) {
                AdType.BANNER -> {}
                AdType.INTERSTITIAL -> {
                    hasAnyCache = Chartboost.hasInterstitial(placementId)
                }
                AdType.REWARDED_VIDEO -> {
                    hasAnyCache = Chartboost.hasRewardedVideo(placementId)
                }
            }
        }
        return hasAnyCache
    }

    /**
     * True only when the pending classic request for this type was made for exactly this
     * placement; no entry gives false.
     */
    private fun isClassicPlacement(adType: AdType, placementId: String): Boolean {
        return currentAds[adType]?.second?.equals(placementId) ?: false
    }

    private fun isRtbPlacement(adType: AdType, placementId: String): Boolean {
        return currentRTBAds[adType]?.second?.equals(placementId) ?: false
    }

    // Ad cache callback
    override fun didCacheInterstitial(location: String) {
        // Both maps are checked independently, so if a classic and a bid request wait on the same
        // placement, both Singles succeed. Entries stay in the maps after they resolve.
        log.debug("didCacheInterstitial", mapOf("type" to LogType.AD_NET, "placementId" to location))
        if (isClassicPlacement(AdType.INTERSTITIAL, location)) {
            currentAds[AdType.INTERSTITIAL]?.first?.onSuccess(AdCacheResultSuccess())
        }
        if (isRtbPlacement(AdType.INTERSTITIAL, location)) {
            currentRTBAds[AdType.INTERSTITIAL]?.first?.onSuccess(AdCacheResultSuccess())
        }
    }

    override fun didCacheRewardedVideo(location: String) {
        log.debug("didCacheRewardedVideo", mapOf("type" to LogType.AD_NET, "placementId" to location))
        if (isClassicPlacement(AdType.REWARDED_VIDEO, location)) {
            currentAds[AdType.REWARDED_VIDEO]?.first?.onSuccess(AdCacheResultSuccess())
        }
        if (isRtbPlacement(AdType.REWARDED_VIDEO, location)) {
            currentRTBAds[AdType.REWARDED_VIDEO]?.first?.onSuccess(AdCacheResultSuccess())
        }
    }

    /**
     * Load failures resolve the Single with onSuccess carrying a fail result rather than with
     * onError, and pass the SDK error's ordinal as the exception code; for interstitials the error
     * text is the message.
     */
    override fun didFailToLoadInterstitial(location: String, error: CBError.CBImpressionError) {
        log.debug(
            "didFailToLoadInterstitial", mapOf(
                "type" to LogType.AD_NET,
                "error" to error.toString(),
                "placementId" to location
            )
        )
        if (isClassicPlacement(AdType.INTERSTITIAL, location)) {
            currentAds[AdType.INTERSTITIAL]?.first?.onSuccess(
                AdCacheResultProviderFail(
                    error.toString(),
                    ChartboostProviderException(AdType.INTERSTITIAL, error.ordinal)
                )
            )
        }
        if (isRtbPlacement(AdType.INTERSTITIAL, location)) {
            currentRTBAds[AdType.INTERSTITIAL]?.first?.onSuccess(
                AdCacheResultProviderFail(
                    error.toString(),
                    ChartboostProviderException(AdType.INTERSTITIAL, error.ordinal)
                )
            )
        }
    }

    /**
     * Unlike the interstitial path, the message here is the fixed text "load fail", and the SDK
     * error remains only as its ordinal.
     */
    override fun didFailToLoadRewardedVideo(location: String, error: CBError.CBImpressionError) {
        log.debug(
            "didFailToLoadRewardedVideo", mapOf(
                "type" to LogType.AD_NET,
                "error" to error.toString(),
                "placementId" to location
            )
        )
        if (isClassicPlacement(AdType.REWARDED_VIDEO, location)) {
            currentAds[AdType.REWARDED_VIDEO]?.first?.onSuccess(
                AdCacheResultProviderFail("load fail", ChartboostProviderException(AdType.REWARDED_VIDEO, error.ordinal))
            )
        }
        if (isRtbPlacement(AdType.REWARDED_VIDEO, location)) {
            currentRTBAds[AdType.REWARDED_VIDEO]?.first?.onSuccess(
                AdCacheResultProviderFail("load fail", ChartboostProviderException(AdType.REWARDED_VIDEO, error.ordinal))
            )
        }
    }

    // Ad show listener

    override fun didDisplayInterstitial(location: String) {
        log.debug("didDisplayInterstitial", mapOf("type" to LogType.AD_NET))
        // Relies on a show or showBid subscription having stored showEmitter.
        showEmitter.onNext(AdShowEvent.viewStarted())
    }

    override fun didDisplayRewardedVideo(location: String) {
        log.debug("didDisplayRewardedVideo", mapOf("type" to LogType.AD_NET))
        showEmitter.onNext(AdShowEvent.viewStarted())
    }

    override fun didCompleteRewardedVideo(location: String, reward: Int) {
        log.debug("didCompleteRewardedVideo", mapOf("type" to LogType.AD_NET))
        // Only records the reward; the reward event itself is emitted when the video closes.
        didRewardVideo = true
    }

    override fun didCloseInterstitial(location: String) {
        log.debug("didCloseInterstitial", mapOf("type" to LogType.AD_NET))
        showEmitter.onNext(AdShowEvent.viewClosed())
    }

    override fun didCloseRewardedVideo(location: String) {
        log.debug("didCloseRewardedVideo", mapOf("type" to LogType.AD_NET))
        // Example: complete then close emits videoRewarded then viewClosed, while close without
        // complete emits videoNotRewarded then viewClosed. The flag is reset before viewClosed so
        // the next view starts unrewarded.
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

    override fun onGDPRConsentChanged(newConsent: GDPRConsentStatus) {
        // Any consent status for which hasConsent is true maps to BEHAVIORAL and every other
        // status to NON_BEHAVIORAL; context comes from initialisation, so this must not run before
        // it.
        val consent = if (newConsent.hasConsent()) GDPR.GDPR_CONSENT.BEHAVIORAL else GDPR.GDPR_CONSENT.NON_BEHAVIORAL
        Chartboost.addDataUseConsent(context, GDPR(consent))
    }

    override fun cacheBid(cacheBidParams: CacheBidParams): Single<AdCacheResult> {
        // Unlike cache, there is no test-mode no-fill check, and the payload hands the bid to the
        // SDK together with the placement.
        return Single.create { em ->
            log.debug("cacheBid", mapOf("type" to LogType.AD_NET))
            when (cacheBidParams.adType) {
                AdType.INTERSTITIAL -> {
                    Chartboost.cacheInterstitial(cacheBidParams.placementId, cacheBidParams.payload)
                }
                AdType.REWARDED_VIDEO -> {
                    Chartboost.cacheRewardedVideo(cacheBidParams.placementId, cacheBidParams.payload)
                }
                else -> {
                    em.onSuccess(AdCacheResultProviderFail("cannot cache banners"))
                }
            }
            // Stored after the SDK call and for every ad type, banners included, so hasBidCache
            // and showBid see the latest bid placement for the type.
            currentRTBAds[cacheBidParams.adType] = Pair(em, cacheBidParams.placementId)
        }
    }

    /**
     * Reports whether the SDK has an ad loaded for the placement of the last cacheBid of this
     * type; banners and types with no bid give false.
     */
    override fun hasBidCache(adType: AdType): Boolean {
        log.debug("hasBidCache", mapOf("type" to LogType.AD_NET))
        var hasBidCache = false
        when (adType) {
            AdType.BANNER -> hasBidCache = false
            AdType.INTERSTITIAL -> {
                hasBidCache = currentRTBAds[adType]?.let { it -> Chartboost.hasInterstitial(it.second) } ?: false
            }
            AdType.REWARDED_VIDEO -> {
                hasBidCache = currentRTBAds[adType]?.let { it -> Chartboost.hasRewardedVideo(it.second) } ?: false
            }
        }
        return hasBidCache
    }

    override fun showBid(adType: AdType, location: String): Observable<AdShowEvent> {
        return Observable.create<AdShowEvent> { emitter ->
            log.debug("showBid", mapOf("type" to LogType.AD_NET))
            showEmitter = emitter

            // The placement comes from the most recent cacheBid of this type; when none is stored,
            // the interstitial and rewarded branches emit viewError and complete.
            val placementId = currentRTBAds[adType]?.second
            when (adType) {
                AdType.BANNER -> emitter.onNext(AdShowEvent.viewError())
                AdType.INTERSTITIAL ->
                    if (placementId == null || !Chartboost.hasInterstitial(placementId)) {
                        showEmitter.onNext(AdShowEvent.viewError())
                        showEmitter.onComplete()
                    } else {
                        Chartboost.showInterstitial(placementId)
                    }
                AdType.REWARDED_VIDEO ->
                    if (placementId == null || !Chartboost.hasRewardedVideo(placementId)) {
                        showEmitter.onNext(AdShowEvent.viewError())
                        showEmitter.onComplete()
                    } else {
                        Chartboost.showRewardedVideo(placementId)
                    }
            }
        }
    }

    override fun showBannerBid(location: String, bannerContainer: BannerContainer): Observable<AdShowEvent> {
        // Banner bids always yield a single viewError event.
        return Observable.fromCallable {
            log.warning("rtb banners not implemented", mapOf("type" to LogType.AD_NET))
            AdShowEvent.viewError()
        }
    }

    /**
     * Combines the fixed provider id, a fixed SDK name and the version reported by the loaded SDK.
     */
    override fun getProviderData(adType: AdType): CharboostProviderData {
        val providerId = getProviderId()
        val sdkVersion = Chartboost.getSDKVersion()
        return CharboostProviderData(providerId, "Chartboost-Android-SDK", sdkVersion)
    }

    /**
     * Test mode is on for every value except INVALID.
     */
    private fun isTestModeEnabled(): Boolean = testMode != AdsProviderTestMode.INVALID
    private fun isTestModeNoFill(): Boolean = testMode == AdsProviderTestMode.NO_FILL

    override fun getProviderId(): String = "chartboost"
}

private const val APP_ID_GUARANTEED_FILL = "YOUR_CHARTBOOST_APP_ID"

private const val APP_SIGNATURE_GUARANTEED_FILL = "YOUR_CHARTBOOST_APP_SIGNATURE"
