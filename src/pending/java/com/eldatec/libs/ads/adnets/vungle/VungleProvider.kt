/*
 * Connects the Vungle SDK to the library's ad provider, GDPR listener and real-time bidding
 * interfaces. initWithProviderConfig must run first: it stores the context, may build a test-mode
 * helper, and starts SDK initialization. Cache requests made before initialization finishes are
 * queued and replayed from the init callback's onSuccess. Waterfall calls (cache, hasCache, show)
 * take a placement id directly, while cacheBid records a placement per ad type in rtbPlacements so
 * that hasBidCache and showBid can look it up later. When the test-mode helper exists, cache,
 * hasCache and show go to it instead of the SDK.
 */
package com.eldatec.libs.ads.adnets.vungle

import android.app.Activity
import android.content.Context

import androidx.annotation.Keep

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.GDPRConsentStatus
import com.eldatec.libs.ads.core.domain.GDPRListener
import com.eldatec.libs.ads.core.domain.GDPRManager
import com.eldatec.libs.ads.core.domain.auctions.BidRequestProviderData
import com.eldatec.libs.ads.core.domain.auctions.CacheBidParams
import com.eldatec.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.eldatec.libs.ads.core.domain.auctions.RealTimeBiddingProviderService
import com.eldatec.libs.ads.core.domain.auctions.VungleProviderData
import com.eldatec.libs.ads.core.domain.banner.BannerContainer
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.domain.providers.ProviderService
import com.eldatec.libs.ads.core.domain.hasConsent
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging
import com.vungle.warren.InitCallback
import com.vungle.warren.Plugin
import com.vungle.warren.Vungle
import com.vungle.warren.VungleApiClient
import com.vungle.warren.error.VungleException

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

@Keep
class VungleProvider : ProviderService, GDPRListener, RealTimeBiddingProviderService {

    companion object {
        private const val SDK_TYPE = "VungleDroid"
        private const val SDK_VERSION = "6.8.0"
        private const val ADAPTER_VERSION = "2.0.0"
        /**
         * Upper limit passed to Vungle.getAvailableBidTokens when building bid request data.
         */
        private const val MAX_PLACEMENTS_FOR_RTB = 3
    }

    private lateinit var context: Context
    /**
     * Set only for a valid test mode; whether it is initialized is the test-mode flag read by
     * isTestModeEnabled.
     */
    private lateinit var testModeHelper: VungleProviderTestMode
    /**
     * One placement per ad type; a later cacheBid for the same type replaces the earlier one.
     */
    private val rtbPlacements = mutableMapOf<AdType, String>()
    /**
     * Requests received while the SDK was not yet initialized, kept so onSuccess can issue them
     * again.
     */
    private var preInitCacheRequests = mutableListOf<Pair<AdType, String>>()

    val log = WildlifeLogging(this, LoggingPackage.AD_NET)

    override fun getProviderId(): String = "vungle"

    /**
     * Both branches pass the same consent message version and differ only in the opt-in or opt-out
     * value.
     */
    override fun onGDPRConsentChanged(newConsent: GDPRConsentStatus) {
        if (hasConsent(newConsent)) {
            Vungle.updateConsentStatus(
                Vungle.Consent.OPTED_IN,
                "1.0.0"
            )
        } else {
            Vungle.updateConsentStatus(
                Vungle.Consent.OPTED_OUT,
                "1.0.0"
            )
        }
    }

    override fun initWithProviderConfig(
        context: Context,
        adsConfig: AdsConfig,
        gdprManager: GDPRManager?,
        realTimeBiddingLogger: RealTimeBiddingLogger
    ) {
        log.debug("initWithProviderConfig", mapOf("type" to LogType.SETUP, "config" to adsConfig.providersConfiguration.vungleConfig))

        // If vungleConfig is null these defaults remain, so appId stays empty and the check below
        // throws.
        var testMode = AdsProviderTestMode.INVALID
        var appId = ""

        with(adsConfig.providersConfiguration.vungleConfig) {
            if (this != null) {
                testMode = this.testMode
                appId = this.appId
            }
        }

        // With INVALID the helper is never created, so every call goes to the real SDK.
        if (testMode != AdsProviderTestMode.INVALID) {
            testModeHelper = VungleProviderTestMode(testMode)
        }

        // In test mode a fixed app id replaces whatever the configuration supplied.
        if (isTestModeEnabled()) {
            appId = "5d01697c0685e900124e47ab"
        }

        // Throws before the context is stored or the SDK is started, so a failed call leaves the
        // provider uninitialized.
        if (appId.isEmpty()) {
            throw Exception("Vungle Initialization: AppId cannot be null nor empty")
        }

        this.context = context

        val initCallback = object : InitCallback {

            // Each queued pair re-runs cache, which now reaches the SDK; the returned Singles are
            // subscribed without handlers, so their results are ignored.
            override fun onSuccess() {
                log.debug("init success", mapOf("type" to LogType.AD_NET))

                // Replay the cache requests received before the SDK finished initializing
                preInitCacheRequests.map { cache(it.first, it.second).subscribe() }
            }

            override fun onError(exception: VungleException) {
                log.debug("init onError", mapOf("type" to LogType.AD_NET, "error" to exception.toString()))
            }

            override fun onAutoCacheAdAvailable(placementId: String?) {
                log.debug("init onAutoCacheAdAvailable", mapOf("type" to LogType.AD_NET))
            }
        }
        // Wrapper info is registered before Vungle.init, and only when real-time bidding is
        // enabled.
        if (adsConfig.isRtbEnabled) {
            Plugin.addWrapperInfo(
                VungleApiClient.WrapperFramework.vunglehbs,
                ADAPTER_VERSION
            )
        }
        // The SDK gets the application context, while the original context is kept for show, which
        // needs an Activity.
        Vungle.init(appId, context.applicationContext, initCallback)
    }

    override fun cache(adType: AdType, placementId: String): Single<AdCacheResult> {
        // The body runs on each subscription. Before initialization it still completes
        // successfully, with a provider-fail result, after queueing the request.
        return Single.create { emitter ->
            log.debug("cache", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))

            if (!Vungle.isInitialized()) {
                log.warning("cannot cache, SDK is not initialized", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))
                preInitCacheRequests.add(Pair(adType, placementId))

                emitter.onSuccess(AdCacheResultProviderFail("vungle is not yet initialized"))
            } else {
                if (isTestModeEnabled()) {
                    // The helper receives the emitter and must complete it itself.
                    testModeHelper.cache(emitter, adType)
                } else {
                    // The load listener owns the emitter and ends the Single when the SDK reports
                    // the load result.
                    val listener = VungleLoadListener(emitter)

                    Vungle.loadAd(placementId, listener)
                }
            }
        }
    }

    override fun hasCache(adType: AdType, placementId: String): Boolean {
        log.debug("hasCache", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))

        // Answers from the helper's state in test mode, otherwise from the SDK for this placement.
        return if (isTestModeEnabled()) {
            testModeHelper.hasCache(adType)
        } else {
            Vungle.canPlayAd(placementId)
        }
    }

    override fun show(
        adType: AdType,
        placementId: String,
        location: String
    ): Observable<AdShowEvent> {
        // Test mode returns before the initialization check and the UI-thread hop below.
        if (isTestModeEnabled()) {
            return testModeHelper.show(context, adType)
        }

        log.debug("show", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))

        // The cast requires the context given to initWithProviderConfig to be an Activity;
        // otherwise subscribing throws ClassCastException.
        return Observable.create { emitter ->
            (context as Activity).runOnUiThread {
                if (!Vungle.isInitialized()) {
                    log.warning("cannot show, SDK is not initialized", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))
                    // TODO: review what to do if not initialized
                    emitter.onNext(AdShowEvent.viewError())
                    emitter.onComplete()
                } else {
                    Vungle.playAd(
                        placementId,
                        null,
                        VunglePlayAdListener(emitter, adType)
                    )
                }
            }
        }
    }

    ///////////////
    // RTB Providers
    ///////////////
    override fun cacheBid(cacheBidParams: CacheBidParams): Single<AdCacheResult> {
        // Loads nothing; it only records the placement and reports whether the SDK can already
        // play it. For example, INTERSTITIAL with a placement that is not ready stores the mapping
        // and emits "no cache available".
        return Single.create { em ->
            log.debug("cache bid", mapOf("type" to LogType.AD_NET, "cacheBidParams" to cacheBidParams))

            when (cacheBidParams.adType) {
                // Banners go through showBannerBid, so they get an immediate provider-fail result
                // and no stored placement.
                AdType.BANNER -> em.onSuccess(AdCacheResultProviderFail("cache should not be called for Banner type"))
                AdType.INTERSTITIAL, AdType.REWARDED_VIDEO -> {
                    this.rtbPlacements[cacheBidParams.adType] = cacheBidParams.placementId

                    if (Vungle.canPlayAd(cacheBidParams.placementId)) {
                        em.onSuccess(AdCacheResultSuccess())
                    } else {
                        em.onSuccess(AdCacheResultProviderFail("no cache available"))
                    }
                }
            }

        }
    }

    /**
     * False when cacheBid was never called for this ad type, even if the SDK holds an ad.
     */
    override fun hasBidCache(adType: AdType): Boolean {
        log.debug("hasBidCache", mapOf("type" to LogType.AD_NET, "adType" to adType))

        val placementId = this.rtbPlacements[adType]
        return placementId != null && Vungle.canPlayAd(placementId)
    }

    override fun showBid(adType: AdType, location: String): Observable<AdShowEvent> {
        // observeOn only moves downstream delivery to the main thread; the create block and playAd
        // run on the subscribing thread.
        return Observable.create<AdShowEvent> { emitter ->
            log.debug("showBid", mapOf("type" to LogType.AD_NET, "adType" to adType))

            // Only a warning is logged here; execution continues to the placement lookup.
            if (!Vungle.isInitialized()) {
                log.warning("vungle cannot show bid, SDK is not initialized", mapOf("type" to LogType.AD_NET, "adType" to adType))
                // TODO: review what to do if not initialized
            }

            val placementId = rtbPlacements[adType]
            // Without an earlier cacheBid for this ad type, no placement is known and the
            // observable emits a single viewError event.
            if (placementId != null) {
                Vungle.playAd(
                    placementId,
                    null,
                    VunglePlayAdListener(emitter, adType)
                )
            } else {
                emitter.onNext(AdShowEvent.viewError())
                emitter.onComplete()
            }

        }.observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Ignores adType and returns null when the SDK is not initialized or returns no tokens.
     */
    override fun getProviderData(adType: AdType): BidRequestProviderData? {
        if (Vungle.isInitialized()) {
            val bidTokens = Vungle.getAvailableBidTokens(MAX_PLACEMENTS_FOR_RTB)
            if (bidTokens != null) {
                return VungleProviderData(
                    providerId,
                    SDK_TYPE,
                    SDK_VERSION,
                    bidTokens
                )
            }
        }
        return null
    }

    //region Banners
    override fun showBannerBid(
        location: String,
        bannerContainer: BannerContainer
    ): Observable<AdShowEvent> {
        // Emits one viewError event and then completes.
        return Observable.fromCallable {
            log.warning("rtb banners not implemented", mapOf("type" to LogType.AD_NET))

            AdShowEvent.viewError()
        }
    }

    override fun showBanner(
        placementId: String,
        location: String,
        container: BannerContainer
    ): Observable<AdShowEvent> {
        // Like showBannerBid, this emits a single viewError event and completes.
        return Observable.fromCallable {
            log.warning("banners not implemented", mapOf("type" to LogType.AD_NET))

            AdShowEvent.viewError()
        }
    }
    //endregion


    private fun isTestModeEnabled(): Boolean {
        // Reflects only whether initWithProviderConfig created the helper, not the SDK's own
        // state.
        return this::testModeHelper.isInitialized
    }
}
