/*
 * Adapts the Fyber InneractiveAdManager SDK to the ProviderService contract. Initialization stores
 * the context, forwards GDPR consent and starts the SDK. Cache requests then build one
 * interstitial listener per placement and keep it in a map, which cacheStatus and show read back.
 * Banner shows skip that map and attach a FyberBanner to the caller's Banner.
 * initWithProviderConfig must run before showBanner, because showBanner reads the context it
 * stores.
 */
package com.brirarix.libs.ads.adnets.fyber

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.brirarix.libs.ads.core.domain.banner.Banner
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
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentReader
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter

@Keep
class FyberProvider(private val dependencyFactory: DependencyFactory = DependencyFactoryImpl()) : ProviderService {

    /**
     * Gates cache and is what isInitialized reports; while false, every cache call ends with a
     * provider failure.
     */
    internal var initialized = false

    /**
     * Assigned only inside initWithProviderConfig's subscription; reading it earlier, as
     * showBanner would, throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    override val version = "8.1.0.9.0-rc.1"
    override val providerId = "fyber"

    /**
     * Keyed by placementId alone, so caching the same placement again replaces the earlier
     * listener whatever the ad type; nothing here removes entries.
     */
    private val interstitialListeners = mutableMapOf<String, FyberInterstitialListener>()

    internal val log = Logger(
        FyberProvider::class,
        LoggingPackage.AD_NET
    )

    /**
     * Answers true for every regulation name.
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
        // The body runs on each subscription, so subscribing twice initializes twice; failures are
        // emitted as success values, and the emitter is handed to the SDK listener for the normal
        // outcome.
        return Single.create { subscriber: SingleEmitter<InitializationResult> ->
            log.debug(
                "initWithProviderConfig",
                mapOf("type" to LogType.AD_NET, "config" to adsConfig.providersConfiguration.fyberConfig)
            )
            this.context = context
            val fyberConfig = adsConfig.providersConfiguration.fyberConfig
            // A missing Fyber config and a missing appId both collapse to an empty id and end in
            // missing-app-id.
            val appId = fyberConfig?.appId ?: ""
            if (appId.isEmpty()) {
                subscriber.onSuccess(InitializationResultFail("missing-app-id"))
                return@create
            }
            // Assigned through the property setter so consent reaches the SDK before initialize is
            // called.
            gdprConsent = regulationConsentReader.gdprConsent
            // A non-Activity context, such as an application context, is passed as null here.
            InneractiveAdManager.initialize(
                context as? Activity,
                appId,
                marketplaceInitializedListener(this, subscriber)
            )
        }
    }

    /**
     * The getter ignores any assignment and always reports UNKNOWN.
     */
    override var coppaStatus: CoppaStatus
        get() = CoppaStatus.UNKNOWN
        set(coppaStatus) {
            // COPPA status is not forwarded to Fyber
        }

    override var gdprConsent: GDPRConsent = GDPRConsent.UNKNOWN
        set(gdprConsent) {
            field = gdprConsent
            log.debug("Setting GDPR consent to: $gdprConsent")
            // Only GRANTED and NOT_GRANTED reach the SDK; any other value updates the stored field
            // and leaves the SDK's consent as it was.
            when (gdprConsent) {
                GDPRConsent.GRANTED -> InneractiveAdManager.setGdprConsent(true)
                GDPRConsent.NOT_GRANTED -> InneractiveAdManager.setGdprConsent(false)
                else -> {
                }
            }
        }

    override fun setHasGDPRConsent(status: Boolean) {
        gdprConsent = if (status) {
            GDPRConsent.GRANTED
        } else {
            GDPRConsent.NOT_GRANTED
        }
    }

    /**
     * Forces SDK consent off without touching gdprConsent, so the property can still read GRANTED
     * afterwards; false does nothing.
     */
    override fun setUserCantGiveGDPRConsent(status: Boolean) {
        if (status) {
            InneractiveAdManager.setGdprConsent(false)
        }
    }

    override fun cache(adType: AdType, placementId: String, numberOfAds: Int): Single<AdCacheResult> {
        return Single.create { subscriber: SingleEmitter<AdCacheResult> ->
            log.debug(
                "cache",
                mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId)
            )
            // Reported as a successful AdCacheResultProviderFail rather than through onError, so
            // subscribers must inspect the value.
            if (!initialized) {
                subscriber.onSuccess(AdCacheResultProviderFail("fyber provider not yet initialized"))
                return@create
            }
            when (adType) {
                // The message names Banner but is also returned for NATIVE.
                AdType.BANNER, AdType.NATIVE -> subscriber.onSuccess(AdCacheResultProviderFail("cache should not be called for Banner type"))
                else -> {
                    // The listener receives the emitter, so this Single completes only when the
                    // listener emits a result.
                    val listener = dependencyFactory.createInterstitialListener(
                        context,
                        adType,
                        placementId,
                        subscriber
                    )
                    interstitialListeners[placementId] = listener
                }
            }
        }
    }

    override fun cacheStatus(adType: AdType, placementId: String): AdsCacheStatus =
        if (hasCache(adType, placementId)) AdsCacheStatus.Ready() else AdsCacheStatus.NotReady

    private fun hasCache(adType: AdType, placementId: String): Boolean {
        log.debug("hasCache", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))
        return when (adType) {
            // Banners always count as ready; NATIVE falls to the map, where cache never stores a
            // listener, so it reads NotReady unless a listener for that placementId exists.
            AdType.BANNER -> true
            else -> interstitialListeners[placementId]?.hasCache() ?: false
        }
    }

    override fun show(showParameters: ShowParameters): Observable<AdShowEvent> {
        val adType = showParameters.adType
        val placementId = showParameters.placementId
        // Banner parameters are routed before the adType check; a BANNER type without
        // BannerShowParameters gets BannersNotSupported below.
        if (showParameters is BannerShowParameters) return showBanner(placementId, showParameters.location, showParameters.banner)
        return Observable.create { subscriber: ObservableEmitter<AdShowEvent> ->
            log.debug("show", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))
            when (adType) {
                AdType.BANNER, AdType.NATIVE -> {
                    subscriber.onNext(AdShowEvent.viewError("BannersNotSupported"))
                    subscriber.onComplete()
                }
                else -> {
                    // With no cached listener for placementId, the observable ends with a view error.
                    val listener = interstitialListeners[placementId]
                    if (listener != null) listener.show(subscriber) else { subscriber.onNext(AdShowEvent.viewError("NoInterstitialReadyToShow")); subscriber.onComplete() }
                }
            }
        }
    }

    fun showBanner(placementId: String, location: String, banner: Banner): Observable<AdShowEvent> {
        return Observable.create { subscriber: ObservableEmitter<AdShowEvent> ->
            log.debug(
                "showBanner",
                mapOf("type" to LogType.AD_NET, "placementId" to placementId)
            )
            // No event is emitted here; the observable's events come only through the emitter
            // passed to FyberBanner.
            banner.addBannerView(FyberBanner(context, placementId, subscriber))
        }
    }

    override fun isInitialized(): Boolean {
        return initialized
    }

    /**
     * Fyber needs no teardown for native views here, so this is a no-op.
     */
    override fun stopNativeAd(adView: NativeAdView) {}

}
