/*
 * Adapts the Smaato SDK to the ProviderService contract. Initialization stores the context, reads
 * the publisher id and GDPR consent, starts the SDK and delays the result. Each cache call for an
 * interstitial or rewarded placement stores a listener under its placement id and hands it the
 * cache emitter. cacheStatus and show later look up that same listener, so a placement must be
 * cached before it can be shown. Banners bypass the maps and go through showBanner, which builds a
 * SmaatoBanner from the stored context.
 */
package com.brirarix.libs.ads.adnets.smaato

import android.app.Application
import android.content.Context

import androidx.annotation.Keep

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.AdType.BANNER
import com.brirarix.libs.ads.core.domain.AdType.INTERSTITIAL
import com.brirarix.libs.ads.core.domain.AdType.NATIVE
import com.brirarix.libs.ads.core.domain.AdType.REWARDED_VIDEO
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
import com.brirarix.libs.ads.core.domain.regulations.CoppaStatus
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.brirarix.libs.ads.core.domain.regulations.Regulation
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentReader
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.smaato.sdk.core.SmaatoSdk

import io.reactivex.Observable
import io.reactivex.Single

import java.util.concurrent.TimeUnit

import org.json.JSONException

@Keep
class SmaatoProvider internal constructor(
    private val dependencyFactory: DependencyFactory = DependencyFactory()
) : ProviderService {

    /**
     * Becomes true only after SmaatoSdk.init runs; a failed initialization leaves it false.
     */
    private var initialized = false
    /**
     * Keyed by placement id, so caching the same placement again replaces the earlier listener.
     */
    private val interstitialListeners = mutableMapOf<String, SmaatoInterstitialListener>()
    private val rewardedListeners = mutableMapOf<String, SmaatoRewardedListener>()
    override val version: String = "21.5.3.9.0"

    private val log: Logger = Logger(SmaatoProvider::class, LoggingPackage.AD_NET)
    override var gdprConsent: GDPRConsent = GDPRConsent.UNKNOWN
        set(value) {
            field = value
            log.debug("Setting GDPR consent to: $value")
        }
    /**
     * Assigned only inside initialization; showBanner and the interstitial show path read it and
     * throw UninitializedPropertyAccessException if initialization has not run.
     */
    private lateinit var context: Context

    @Throws(JSONException::class)
    override fun setRegulationStatus(regulation: Regulation, status: Boolean) {
        super.setRegulationStatus(regulation, status)
    }

    override fun initWithProviderConfig(
        context: Context,
        adsConfig: AdsConfig,
        realTimeBiddingLogger: RealTimeBiddingLogger,
        regulationConsentReader: RegulationConsentReader,
        sessionService: SessionService
    ): Single<InitializationResult> =
        Single.create<InitializationResult> { emitter ->
            log.debug(
                "initWithProviderConfig",
                mapOf("type" to LogType.SETUP, "config" to adsConfig.providersConfiguration.smaatoConfig)
            )
            // Stored before the publisher id check, so even a failed initialization leaves a
            // usable context.
            this.context = context

            val providerConfig = adsConfig.providersConfiguration.smaatoConfig
            val publisherId = providerConfig?.publisherId.orEmpty()
            // A missing Smaato config and a blank id both become an empty string through orEmpty.
            // Either case reports a failure result without touching the SDK.
            if (publisherId.isEmpty()) {
                emitter.onSuccess(InitializationResultFail("missing-publisher-id"))
                return@create
            }

            gdprConsent = regulationConsentReader.gdprConsent

            // Initialize SDK
            val application = context.applicationContext as Application
            // The cast throws if the application context is not an Application; Single.create
            // turns that into an error signal.
            SmaatoSdk.init(application, publisherId)
            initialized = true
            // The delay applies to both success and failure results, since both go through
            // onSuccess; thrown errors are not delayed.
            emitter.onSuccess(InitializationResultSuccess())
        }.delay(WAIT_BEFORE_NOTIFY_INIT_SUCCESS, TimeUnit.MILLISECONDS)

    override val providerId = "smaato"

    /**
     * The Single gets no result here for interstitials and rewarded videos; its emitter is passed
     * to the new listener, which decides when it completes.
     */
    override fun cache(adType: AdType, placementId: String, numberOfAds: Int): Single<AdCacheResult> {
        return Single.create { emitter ->
            log.debug(
                "cache",
                mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId)
            )
            return@create when (adType) {
                INTERSTITIAL -> {
                    interstitialListeners[placementId] =
                        dependencyFactory.createSmaatoInterstitialListener(placementId, emitter)
                }
                REWARDED_VIDEO -> {
                    rewardedListeners[placementId] =
                        dependencyFactory.createSmaatoRewardedListener(placementId, emitter)
                }
                BANNER, NATIVE -> {
                    // Banner and native types fail at once, because banners are created at show
                    // time and native ads are not handled.
                    emitter.onSuccess(AdCacheResultProviderFail("cache should not be called for Banner type"))
                }
            }
        }
    }

    /**
     * Ready only when a stored listener reports a loaded ad; banners always count as ready.
     */
    override fun cacheStatus(adType: AdType, placementId: String): AdsCacheStatus =

        if (hasCache(adType, placementId)) AdsCacheStatus.Ready() else AdsCacheStatus.NotReady


    private fun hasCache(adType: AdType, placementId: String): Boolean {
        log.debug(
            "hasCache",
            mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId)
        )
        return when (adType) {
            // A placement that was never cached has no listener and reports false.
            INTERSTITIAL -> interstitialListeners[placementId]?.hasCache() ?: false
            REWARDED_VIDEO -> rewardedListeners[placementId]?.hasCache() ?: false
            BANNER -> true // Banners don't need cache
            // Native ads never report a cache.
            NATIVE -> false
        }
    }

    override fun show(showParameters: ShowParameters): Observable<AdShowEvent> {
        val adType = showParameters.adType
        val placementId = showParameters.placementId
        val location = showParameters.location
        // The branch is chosen by the parameter class, not by adType, so BannerShowParameters
        // always take the banner path.
        if (showParameters is BannerShowParameters) return showBanner(placementId, location, showParameters.banner)
        return Observable.create<AdShowEvent> {
            log.debug(
                "show",
                mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId)
            )
            when (adType) {
                INTERSTITIAL -> {
                    // With no listener stored for the placement, this branch ends with a view error.
                    val listener = interstitialListeners[placementId]
                    if (listener != null) listener.show(it, context) else { it.onNext(AdShowEvent.viewError(INTERSTITIAL_NOT_READY_TO_SHOW)); it.onComplete() }
                }
                REWARDED_VIDEO -> {
                    val listener = rewardedListeners[placementId]
                    // Unlike the interstitial listener, the rewarded listener is shown without the
                    // context.
                    if (listener != null) listener.show(it) else { it.onNext(AdShowEvent.viewError(REWARDED_NOT_READY_TO_SHOW)); it.onComplete() }
                }
                BANNER, NATIVE -> {
                    // Reached only when a BANNER or NATIVE type comes with parameters that are not
                    // BannerShowParameters.
                    it.onNext(AdShowEvent.viewError("BannersNotSupported"))
                    it.onComplete()
                }
            }
        }
    }

    /**
     * The emitter is given to the SmaatoBanner, so the returned Observable emits only what that
     * banner sends. Calling this before initialization fails on the unset context.
     */
    fun showBanner(
        placementId: String,
        location: String,
        banner: Banner
    ): Observable<AdShowEvent> {
        return Observable.create {
            log.debug("showBanner", mapOf("type" to LogType.AD_NET, "placementId" to placementId))
            banner.addBannerView(SmaatoBanner(context, placementId, it))
        }
    }

    override fun isInitialized(): Boolean {
        return initialized
    }

    override fun setHasGDPRConsent(status: Boolean) {
        /* not required */
    }

    override fun setUserCantGiveGDPRConsent(status: Boolean) {
        /* not required */
    }

    /**
     * Only the exact string "COPPA" matches, case-sensitively.
     */
    override fun hasRegulationSupport(regulationSupport: String): Boolean =
        when (regulationSupport) {
            "COPPA" -> true
            else -> false
        }

    // The status is only forwarded to the SDK; the getter always reports UNKNOWN
    override var coppaStatus: CoppaStatus
        get() = CoppaStatus.UNKNOWN
        set(value) {
            setCoppaConfiguration(value)
        }

    private fun setCoppaConfiguration(status: CoppaStatus) {
        // Only CHILD_TREATMENT_TRUE turns COPPA on; every other status, UNKNOWN included, turns it
        // off.
        SmaatoSdk.setCoppa(status == CoppaStatus.CHILD_TREATMENT_TRUE)
    }

    override fun stopNativeAd(adView: NativeAdView) {}
}
