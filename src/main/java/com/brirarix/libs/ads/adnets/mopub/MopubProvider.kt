/*
 * Adapts the MoPub SDK to the ProviderService contract: it initializes the SDK, passes GDPR
 * consent to it and routes cache and show requests by ad type. initWithProviderConfig stores the
 * Context, and cache, show and showBanner use that Context only after checking
 * MoPub.isSdkInitialized. Otherwise they emit a failure value instead of an error. All rewarded
 * placements share one listener. Each interstitial placement gets its own listener, created in
 * cache and stored in a map that show and hasCache later read. Banners skip caching: show hands
 * BannerShowParameters to showBanner, which attaches a MopubBanner view that owns the show
 * emitter.
 */
package com.brirarix.libs.ads.adnets.mopub

import android.content.Context
import com.mopub.common.MoPub
import com.mopub.common.logging.MoPubLog
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.brirarix.libs.ads.core.domain.banner.Banner
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.AdsCacheStatus
import com.brirarix.libs.ads.core.domain.providers.ShowParameters
import com.brirarix.libs.ads.core.domain.banner.BannerShowParameters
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
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Both ad listeners and the SDK configuration builder come from dependencyFactory, so passing a
 * different factory changes how they are built.
 */
internal class MopubProvider(
    private val dependencyFactory: DependencyFactory = DependencyFactory()
) : ProviderService {

    /**
     * Assigned only inside the initWithProviderConfig subscription; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * Created once at construction and shared by every rewarded placement, which it tells apart by
     * placementId.
     */
    private val rewardedListener: MopubRewardedListener = dependencyFactory.createMopubRewardedListener()

    /**
     * Keyed by placementId; caching the same placement again replaces the earlier listener in the
     * map.
     */
    private val interstitialListeners: MutableMap<String, MopubInterstitialListener> = mutableMapOf()

    private val log = Logger(MopubProvider::class, LoggingPackage.AD_NET)

    /**
     * Backing field for gdprConsent; starts as UNKNOWN until a setter call or initialization
     * changes it.
     */
    private var gdprConsentValue: GDPRConsent = GDPRConsent.UNKNOWN
    override var gdprConsent: GDPRConsent
        get() = gdprConsentValue
        set(value) {
            // The stored value is updated for every input, including UNKNOWN, even when nothing is
            // sent to the SDK.
            gdprConsentValue = value
            log.debug("Setting GDPR consent to: $value")
            // Turns the consent into a nullable Boolean: GRANTED is true, NOT_GRANTED is false,
            // and any other value is null, which skips the SDK call below.
            val consentValue = when (value) {
                GDPRConsent.GRANTED -> true
                GDPRConsent.NOT_GRANTED -> false
                else -> null
            }

            consentValue?.let {
                // If no personal information manager is returned, the consent is kept only in
                // gdprConsentValue and the SDK is not told.
                MoPub.getPersonalInformationManager()?.let { personalInformationManager ->
                    if (it) {
                        personalInformationManager.grantConsent()
                    } else {
                        personalInformationManager.revokeConsent()
                    }
                }
            }
        }

    override fun setUserCantGiveGDPRConsent(status: Boolean) {}

    override val version: String = "5.14.0.9.0"

    override val providerId: String = "mopub"

    /**
     * Every input falls into the else branch, so this always returns false.
     */
    override fun hasRegulationSupport(regulationSupport: String): Boolean {
        return when (regulationSupport) {
            else -> false
        }
    }

    /**
     * Only ever produces GRANTED or NOT_GRANTED, never UNKNOWN, and goes through the gdprConsent
     * setter so the SDK is told too.
     */
    override fun setHasGDPRConsent(status: Boolean) {
        this.gdprConsent = if (status) {
            GDPRConsent.GRANTED
        } else {
            GDPRConsent.NOT_GRANTED
        }
    }

    override fun initWithProviderConfig(
        context: Context,
        adsConfig: AdsConfig,
        realTimeBiddingLogger: RealTimeBiddingLogger,
        regulationConsentReader: RegulationConsentReader,
        sessionService: SessionService
    ): Single<InitializationResult> {
        // Nothing runs until the Single is subscribed; subscribeOn puts this body, including
        // MoPub.initializeSdk, on the Android main thread.
        return Single.create<InitializationResult> { emitter ->
                log.debug(
                    "initWithProviderConfig",
                    mapOf(
                        "type" to LogType.SETUP,
                        "config" to adsConfig.providersConfiguration.mopubConfig
                    )
                )
                // save context for later
                this.context = context

                val mopubConfig = adsConfig.providersConfiguration.mopubConfig
                // A missing MoPub configuration and a missing ad unit both become an empty string,
                // so both take the failure branch below.
                val adUnit = mopubConfig?.adUnit ?: ""

                if (adUnit.isEmpty()) {
                    // Failure is delivered as a success value carrying InitializationResultFail,
                    // so subscribers see no onError.
                    emitter.onSuccess(InitializationResultFail("missing-ad-unit-id"))
                    return@create
                }

                // The SDK configuration uses the ad unit and turns SDK logging off with
                // LogLevel.NONE.
                val sdkConfiguration = dependencyFactory
                    .createSdkConfigurationBuilder(adUnit)
                    .withLogLevel(MoPubLog.LogLevel.NONE)
                    .build()

                // Consent from the reader passes through the gdprConsent setter before
                // initializeSdk is called.
                this.gdprConsent = regulationConsentReader.gdprConsent

                MoPub.initializeSdk(
                    context,
                    sdkConfiguration
                ) {
                    // Success is emitted only from the SDK completion callback; until that
                    // callback runs, the Single stays pending.
                    emitter.onSuccess(InitializationResultSuccess())
                    log.debug("sdk initialized", mapOf("type" to LogType.AD_NET))
                }
            }
            .subscribeOn(AndroidSchedulers.mainThread())
    }

    fun showBanner(placementId: String, location: String, banner: Banner): Observable<AdShowEvent> {
        // The emitter is left open once the view is attached; MopubBanner receives it and emits
        // the later show events.
        return Observable.create { emitter ->
            log.debug("showBanner", mapOf("type" to LogType.AD_NET, "placementId" to placementId))
            if (!this.isInitialized()) {
                log.warning("cannot show banner sdk is not initialized yet", mapOf("type" to LogType.AD_NET, "placementId" to placementId))
                // Not being initialized is reported as a viewError event followed by completion,
                // not as an Observable error.
                emitter.onNext(AdShowEvent.viewError("ProviderNotInitialized"))
                emitter.onComplete()
                return@create
            }
            var bannerView = MopubBanner(this.context, emitter, placementId)
            banner.addBannerView(bannerView)
        }
    }

    override fun cache(adType: AdType, placementId: String, numberOfAds: Int): Single<AdCacheResult> {
        // Every branch ends with the emitter either completed here or passed to a listener that
        // must complete it.
        return Single.create<AdCacheResult> { emitter ->
            log.debug("cache", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))

            if (!this.isInitialized()) {
                log.warning("cannot cache sdk is not initialized yet", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))
                emitter.onSuccess(AdCacheResultProviderFail("mopub not yet initialized"))
                return@create
            }
            when (adType) {
                AdType.BANNER, AdType.NATIVE -> {
                    // Banner and native ads cannot be cached here and are answered with a
                    // provider-fail result.
                    emitter.onSuccess(AdCacheResultProviderFail("cache should not be called for banner type"))
                }

                AdType.REWARDED_VIDEO -> this.rewardedListener.cache(placementId, emitter)
                AdType.INTERSTITIAL -> {
                    // The new listener receives this cache call's emitter, and storing it in the
                    // map is what later lets show and hasCache find it.
                    val interstitialListener = this.dependencyFactory.createMopubInterstitialListener(
                        context,
                        placementId,
                        emitter)
                    this.interstitialListeners[placementId] = interstitialListener
                }
            }
        }
    }


    /**
     * Ready or NotReady depends only on hasCache.
     */
    override fun cacheStatus(adType: AdType, placementId: String): AdsCacheStatus =


        if (hasCache(adType, placementId)) AdsCacheStatus.Ready() else AdsCacheStatus.NotReady



    private fun hasCache(adType: AdType, placementId: String): Boolean {
        log.debug("hasCache", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))
        if (!this.isInitialized()) {
            return false
        }
        return when (adType) {
            // Once the SDK is initialized, a banner always counts as cached and a native ad never
            // does.
            AdType.BANNER -> true
            AdType.NATIVE -> false
            AdType.REWARDED_VIDEO -> this.rewardedListener.hasCache(placementId)
            // A placement with no cached interstitial listener reports false.
            AdType.INTERSTITIAL -> this.interstitialListeners[placementId]?.hasCache() ?: false
        }
    }

    override fun show(showParameters: ShowParameters): Observable<AdShowEvent> {
        val adType = showParameters.adType
        val placementId = showParameters.placementId
        val location = showParameters.location
        // Banner parameters take a separate path before the Observable below is built, and
        // showBanner runs its own initialization check.
        if (showParameters is BannerShowParameters) return showBanner(placementId, location, showParameters.banner)
        return Observable.create { emitter ->
            log.debug("show", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))

            if (!this.isInitialized()) {
                log.warning("cannot show sdk is not initialized yet", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))
                emitter.onNext(AdShowEvent.viewError("ProviderNotInitialized"))
                emitter.onComplete()
                return@create
            }
            when (adType) {
                AdType.BANNER, AdType.NATIVE -> {
                    emitter.onNext(AdShowEvent.viewError("Cannot cache Banner using show() method, use showBanner() instead"))
                    emitter.onComplete()
                }
                AdType.REWARDED_VIDEO -> this.rewardedListener.show(placementId, emitter)
                AdType.INTERSTITIAL -> {
                    // Finds the listener that cache stored for this placement; if cache was never
                    // called for it, the lookup returns null and show emits AdNotCached.
                    val interstitialListener = interstitialListeners[placementId]
                    if (interstitialListener == null) {
                        emitter.onNext(AdShowEvent.viewError("AdNotCached"))
                        emitter.onComplete()
                    } else {
                        interstitialListener.show(emitter)
                    }
                }
            }
        }
    }

    override fun isInitialized(): Boolean {
        // Reads the SDK's global state, so the answer is true after any caller has initialized
        // MoPub, not only this instance.
        return MoPub.isSdkInitialized()
    }

    override fun stopNativeAd(adView: NativeAdView) {}
}
