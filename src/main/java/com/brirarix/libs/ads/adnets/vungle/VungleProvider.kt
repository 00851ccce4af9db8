/*
 * Adapts the Vungle SDK to the library's ProviderService and RealTimeBiddingProviderService
 * contracts, turning SDK callbacks into RxJava Singles and Observables. initWithProviderConfig has
 * to run first: it checks the app id, stores the Android context, applies GDPR consent and starts
 * Vungle.init. Waterfall caching and showing work by placement id through Vungle.loadAd and
 * Vungle.canPlayAd, with showing handed to VungleProviderShowSubscribe. The bidding path looks up
 * rtbPlacements by ad type and passes its placement id and markup to the SDK. Banner requests are
 * split off before the regular show paths. Several calls check Vungle.isInitialized before doing
 * any work.
 */
package com.brirarix.libs.ads.adnets.vungle

import android.content.Context
import androidx.annotation.Keep
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.BidRequestProviderData
import com.brirarix.libs.ads.core.domain.auctions.CacheBidParams
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingProviderService
import com.brirarix.libs.ads.core.domain.auctions.ShowBidParameters
import com.brirarix.libs.ads.core.domain.auctions.VungleProviderData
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
import com.brirarix.libs.ads.core.domain.providers.InitializationResultFail
import com.brirarix.libs.ads.core.domain.providers.ProviderService
import com.brirarix.libs.ads.core.domain.regulations.CoppaStatus
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.brirarix.libs.ads.core.domain.regulations.Regulation
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentReader
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.vungle.warren.Plugin
import com.vungle.warren.Vungle
import com.vungle.warren.VungleApiClient
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter

/**
 * ProviderService implementation for Vungle.
 *
 * @property dependencyFactory internal dependency factory.
 */
@Keep
class VungleProvider(
    private val dependencyFactory: DependencyFactory = DependencyFactoryImpl()
) : ProviderService, RealTimeBiddingProviderService {

    companion object {
        /**
         * Sent to Plugin.addWrapperInfo only when RTB is enabled in initWithProviderConfig.
         */
        const val ADAPTER_VERSION = "2.0.0"

        /**
         * SDK_TYPE and SDK_VERSION go into the VungleProviderData that getProviderData returns for
         * bid requests.
         */
        const val SDK_TYPE = "VungleDroid"
        const val SDK_VERSION = "6.10.1"
    }

    /**
     * Provider version reported through ProviderService; it is separate from SDK_VERSION, which
     * goes into bid data.
     */
    override val version = "6.10.2"

    /**
     * Backing field for gdprConsent. It starts at UNKNOWN, so no consent reaches Vungle until a
     * known value is set.
     */
    private var gdprConsentValue = GDPRConsent.UNKNOWN

    /**
     * Bid placements keyed by ad type, each holding a placement id and markup. Only hasBidCache
     * and showBid read it here, so a missing entry means NotReady status and a viewError on show.
     */
    val rtbPlacements: MutableMap<AdType, Placement> = mutableMapOf()

    val emitters: MutableMap<String, SingleEmitter<AdCacheResult>> = mutableMapOf()

    /**
     * Assigned only in initWithProviderConfig after the app id check passes. Reading it before
     * then throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    val log = Logger(VungleProvider::class, LoggingPackage.AD_NET)

    override val providerId = "vungle"

    override var gdprConsent: GDPRConsent
        get() = gdprConsentValue
        set(value) {
        // The value is stored whatever it is, but only GRANTED and NOT_GRANTED are forwarded. For
        // example, NOT_GRANTED maps to OPTED_OUT, while UNKNOWN maps to null and leaves the SDK's
        // current status unchanged.
        gdprConsentValue = value
        log.debug("Setting GDPR consent to: $value")
        val consent = when (value) {
            GDPRConsent.GRANTED -> Vungle.Consent.OPTED_IN
            GDPRConsent.NOT_GRANTED -> Vungle.Consent.OPTED_OUT
            else -> null
        }
        consent?.let {
            Vungle.updateConsentStatus(it, "1.0")
        }
        }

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
                mapOf("type" to LogType.SETUP, "config" to adsConfig.providersConfiguration.vungleConfig)
            )

            // A null vungleConfig or a null appId both become an empty string, so one isEmpty
            // check covers all three cases.
            val appId = adsConfig.providersConfiguration.vungleConfig?.appId ?: ""

            if (appId.isEmpty()) {
                // The failure is emitted through onSuccess as a typed result rather than onError,
                // so subscribers get it as a normal value.
                emitter.onSuccess(InitializationResultFail("missing-app-id"))
                return@create
            }
            this.context = context
            // Wrapper info is registered before Vungle.init, so the SDK has it when it starts.
            if (adsConfig.isRtbEnabled()) {
                Plugin.addWrapperInfo(VungleApiClient.WrapperFramework.vunglehbs, ADAPTER_VERSION)
            }
            // Goes through the setter above, so a known consent is sent to Vungle before init
            // begins.
            gdprConsent = regulationConsentReader.gdprConsent
            // This block emits nothing on this path; the Single completes only through the
            // listener that receives the emitter.
            Vungle.init(
                appId,
                context.applicationContext,
                VungleInitializationListener(emitter)
            )
        }

    override fun setHasGDPRConsent(status: Boolean) {
        // A boolean maps to GRANTED or NOT_GRANTED, and the setter then forwards it to Vungle.
        gdprConsent = if (status) GDPRConsent.GRANTED else GDPRConsent.NOT_GRANTED
    }

    override fun setUserCantGiveGDPRConsent(status: Boolean) {
        // true opts the user out directly in the SDK without touching gdprConsent, so the stored
        // value stays as it was. false does nothing.
        when (status) {
            true -> Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, "1.0")
            false -> {
            }
        }
    }

    /**
     * Returns false for any regulation string.
     */
    override fun hasRegulationSupport(regulationSupport: String): Boolean = false

    /**
     * Reads and writes go straight to the interface defaults.
     */
    override var coppaStatus: CoppaStatus
        get() = super.coppaStatus
        set(value) {
            super.coppaStatus = value
        }

    override fun setRegulationStatus(regulation: Regulation, status: Boolean) {
        super.setRegulationStatus(regulation, status)
    }

    override fun cache(adType: AdType, placementId: String, numberOfAds: Int): Single<AdCacheResult> =
        Single.create { emitter ->
            log.debug(
                "cache",
                mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId)
            )
            // Without initialization the Single succeeds with a fail result and Vungle.loadAd is
            // never called.
            if (!isInitialized()) {
                log.warning(
                    "cannot cache, SDK is not initialized",
                    mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId)
                )
                emitter.onSuccess(AdCacheResultProviderFail("vungle is not yet initialized"))
            } else {
                // The listener built by dependencyFactory holds the emitter and is what completes
                // this Single.
                Vungle.loadAd(
                    placementId,
                    dependencyFactory.createVungleLoadListener(emitter)
                )
            }
        }

    override fun cacheStatus(adType: AdType, placementId: String): AdsCacheStatus =
        if (hasCache(adType, placementId)) AdsCacheStatus.Ready() else AdsCacheStatus.NotReady

    private fun hasCache(adType: AdType, placementId: String): Boolean {
        log.debug(
                "hasCache",
                mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId)
        )
        // Readiness depends only on placementId; adType is used for logging alone.
        return Vungle.canPlayAd(placementId)
    }

    override fun show(showParameters: ShowParameters): Observable<AdShowEvent> {
        val adType = showParameters.adType
        val placementId = showParameters.placementId
        // Banner requests return here, before the show log, and take the location and banner
        // container with them.
        if (showParameters is BannerShowParameters) return showBanner(placementId, showParameters.location, showParameters.banner)
        log.debug(
                "show",
                mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId)
        )
        // The subscribe object gets this provider along with the ad type and placement.
        return Observable.create(VungleProviderShowSubscribe(this, adType, placementId))
    }

    /**
     * Bid caching is delegated to VungleProviderCacheBidSubscribe, which gets this provider and
     * the bid parameters.
     */
    override fun cacheBid(cacheBidParams: CacheBidParams): Single<AdCacheResult> =
        Single.create(VungleProviderCacheBidSubscribe(this, cacheBidParams))

    override fun cacheBidStatus(adType: AdType): AdsCacheStatus =
        if (hasBidCache(adType)) AdsCacheStatus.Ready() else AdsCacheStatus.NotReady

    private fun hasBidCache(adType: AdType): Boolean {
        log.debug("hasBidCache", mapOf("type" to LogType.AD_NET, "adType" to adType))
        // No entry for adType gives false. Otherwise the SDK checks the cached placement together
        // with its markup.
        return rtbPlacements[adType]?.let {
                Vungle.canPlayAd(it.placementId, it.markup)
            } ?: false
    }

    override fun showBid(parameters: ShowBidParameters): Observable<AdShowEvent> {
        val adType = parameters.adType
        // Banner bids go to showBannerBid, which always reports an error.
        if (parameters is BannerShowBidParameters) return showBannerBid(parameters)
        return Observable.create { emitter ->
            log.debug("showBid", mapOf("type" to LogType.AD_NET, "adType" to adType))
            // This check only logs; the flow continues to the placement lookup below.
            if (!isInitialized()) {
                log.warning(
                    "vungle cannot show bid, SDK is not initialized",
                    mapOf("type" to LogType.AD_NET, "adType" to adType)
                )
            }
            // Plays the bid placement with its markup and a null config; the factory-made listener
            // drives the emitter.
            rtbPlacements[adType]?.let { rtbPlacement ->
                Vungle.playAd(
                    rtbPlacement.placementId,
                    rtbPlacement.markup,
                    null,
                    dependencyFactory.createVunglePlayAdListener(emitter, adType)
                )
            } ?: run {
                // With no cached bid placement, one viewError is sent and the stream completes.
                emitter.onNext(AdShowEvent.viewError("No bid placement cached"))
                emitter.onComplete()
            }
        }
    }

    override fun getProviderData(adType: AdType): BidRequestProviderData?  {
        return if (isInitialized()) {
            // Returns null when the SDK is not initialized or reports no bid tokens. Otherwise the
            // tokens are wrapped with providerId, SDK_TYPE and SDK_VERSION.
            Vungle.getAvailableBidTokens(context)?.let {
                VungleProviderData(providerId, SDK_TYPE, SDK_VERSION, it)
            }
        } else {
            null
        }
    }

    override fun isInitialized(): Boolean = Vungle.isInitialized()

    fun showBannerBid(bannerShowBidParams: BannerShowBidParameters): Observable<AdShowEvent> {
        // Ignores its parameters, emits a single viewError and completes.
        return Observable.fromCallable {
            log.warning("rtb banners not implemented", mapOf("type" to LogType.AD_NET))
            AdShowEvent.viewError("BannersNotSupported")
        }
    }

    /**
     * Both native-ad stop hooks do nothing for this provider.
     */
    override fun stopNativeAd(adView: NativeAdView) {}

    override fun stopNativeAdBid(adView: NativeAdView) {}

    fun showBanner(
        placementId: String,
        location: String,
        banner: Banner
    ): Observable<AdShowEvent> =
        Observable.create { emitter ->
            log.debug("showBanner", mapOf("type" to LogType.AD_NET, "placementId" to placementId))

            // Without initialization the subscriber gets one error event and completion, and no
            // banner view is created.
            if (!isInitialized()) {
                emitter.onNext(AdShowEvent.viewError("Provider not initialized"))
                emitter.onComplete()
                return@create
            }

            // The banner view holds the emitter and is added to the host banner. This block emits
            // nothing further itself.
            val bannerView = VungleBanner(context, placementId, emitter)
            banner.addBannerView(bannerView)
        }
}
