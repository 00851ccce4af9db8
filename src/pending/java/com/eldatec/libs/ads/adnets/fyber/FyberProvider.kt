/*
 * Adapts the Fyber marketplace SDK to the ProviderService contract for caching, checking and
 * showing interstitial, rewarded and banner ads. initWithProviderConfig must run first: it stores
 * the context, picks an app id and starts SDK initialization, whose callback sets the initialized
 * flag and replays cache calls queued before it. cache registers a listener per resolved placement
 * id in a shared map, which hasCache and show later read. In test mode, every placement id is
 * swapped for a fixed test placement chosen by test mode and ad type.
 */
package com.eldatec.libs.ads.adnets.fyber

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener
import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.GDPRConsentStatus
import com.eldatec.libs.ads.core.domain.GDPRListener
import com.eldatec.libs.ads.core.domain.GDPRManager
import com.eldatec.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.eldatec.libs.ads.core.domain.banner.BannerContainer
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
import com.eldatec.libs.ads.core.domain.hasConsent
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.domain.providers.ProviderService
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging
import io.reactivex.Observable
import io.reactivex.Single

@Keep
class FyberProvider : ProviderService, GDPRListener {
    override val providerId = "fyber"

    /**
     * Set only by the SDK initialization callback; while false, cache queues its request and
     * reports a failure instead of loading.
     */
    private var initialized = false

    /**
     * Assigned in initWithProviderConfig and read by cache and showBanner, so calling those first
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    /**
     * Keyed by the resolved placement id; a later cache call for the same id replaces the earlier
     * listener, so hasCache and show only see the latest one.
     */
    private val interstitialListeners: MutableMap<String, FyberInterstitialListener> = mutableMapOf()

    /**
     * INVALID means test mode is off; any other value routes every request to a test placement.
     */
    private var testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID

    /**
     * Requests made before initialization, replayed in insertion order by the initialization
     * callback.
     */
    private var preInitCacheRequests: MutableList<Pair<AdType, String>> = mutableListOf()
    internal val log = WildlifeLogging(this, LoggingPackage.AD_NET)

    override fun initWithProviderConfig(
        context: Context,
        adsConfig: AdsConfig,
        gdprManager: GDPRManager?,
        realTimeBiddingLogger: RealTimeBiddingLogger
    ) {
        log.debug("initWithProviderConfig", mapOf("type" to LogType.AD_NET, "config" to adsConfig.providersConfiguration.fyberConfig))
        this.context = context
        val fyberConfig = adsConfig.providersConfiguration.fyberConfig

        var appId = ""

        // With no Fyber config, appId stays empty, so the check below throws unless test mode is
        // already enabled.
        fyberConfig?.let{
            testMode = it.testMode
            appId = it.appId
        }

        // Test mode replaces any configured app id with the fixed test app id.
        if(isTestModeEnabled()) {
            appId = APP_ID_GUARANTEED_FILL
        }

        if(appId.isEmpty()) throw Exception("Fyber Initialization: AppId cannot be null nor empty")

        // The context must be an Activity here; until the listener below runs, initialized stays
        // false and cache calls are queued.
        InneractiveAdManager.initialize(context as Activity, appId, object : OnFyberMarketplaceInitializedListener {
            override fun onFyberMarketplaceInitialized(status: OnFyberMarketplaceInitializedListener.FyberInitStatus) {
                log.debug("initialization completed", mapOf("type" to LogType.AD_NET, "status" to status))
                initialized = true

                // Replay the cache requests received before initialization finished
                preInitCacheRequests.map { it -> cache(it.first, it.second).subscribe() }
            }
        })
    }

    override fun cache(adType: AdType, placementId: String) : Single<AdCacheResult> {
        // Emits here only on failure: when uninitialized or for banners; otherwise the emitter is
        // handed to a FyberInterstitialListener and nothing is emitted in this method.
        return Single.create { em ->
            log.debug("cache", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))

            if(!initialized) {
                preInitCacheRequests.add(adType to placementId)
                // return@create leaves the lambda, so no listener is registered for a queued
                // request.
                return@create em.onSuccess(AdCacheResultProviderFail("fyber provider not yet initialized"))
            }

            val actualPlacementId = getActualPlacementId(placementId, adType)

            when (adType){
                AdType.BANNER ->
                    em.onSuccess(AdCacheResultProviderFail("cache should not be called for Banner type"))
                else -> {
                    // In test mode all requests resolve to one id per mode and type, e.g. with
                    // NO_FILL, placements "a" and "b" both map to NO_FILL_PLACEMENT and the second
                    // overwrites the first.
                    interstitialListeners[actualPlacementId] = FyberInterstitialListener(context, adType, actualPlacementId, em)
                }
            }

        }
    }

    override fun hasCache(adType: AdType, placementId: String): Boolean {
        log.debug("hasCache", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))

        val actualPlacementId = getActualPlacementId(placementId, adType)
        return when(adType) {
            // Banners are never loaded through cache, so they always report true here.
            AdType.BANNER -> true
            else -> {
                // No listener under the resolved id, such as a placement never cached, counts as
                // not cached.
                interstitialListeners[actualPlacementId]?.hasCache() ?: false
            }
        }
    }

    override fun show(adType: AdType, placementId: String, location: String): Observable<AdShowEvent> {
        return Observable.create { emitter ->
            log.debug("show", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))

            val actualPlacementId = getActualPlacementId(placementId, adType)

            when(adType){
                AdType.BANNER -> {
                    // Banners must go through showBanner; this path only emits a view error.
                    emitter.onNext(AdShowEvent.viewError())
                }
                else -> {
                    val listener = interstitialListeners[actualPlacementId]
                    // Without a listener for the id, nothing is emitted on this Observable.
                    listener?.show(emitter)
                }
            }
        }
    }

    override fun showBanner(placementId: String, location: String, container: BannerContainer): Observable<AdShowEvent> {
        return Observable.create { emitter ->
            log.debug("showBanner", mapOf("type" to LogType.AD_NET, "placementId" to placementId))

            val actualPlacementId = getActualPlacementId(placementId, AdType.BANNER)

            (context as Activity).runOnUiThread {
                container.addBannerView(FyberBanner(context, actualPlacementId, emitter))
            }
        }
    }

    /**
     * cache, hasCache, show and showBanner all resolve ids through this, so the same input maps to
     * the same listener key.
     */
    internal fun getActualPlacementId(placementId: String, adType: AdType): String {
        return if (isTestModeEnabled()) {
            getTestPlacementFor(adType)
        } else {
            placementId
        }
    }

    override fun onGDPRConsentChanged(newConsent: GDPRConsentStatus) {
        // Only the boolean from hasConsent reaches the SDK.
        InneractiveAdManager.setGdprConsent(newConsent.hasConsent())
    }

    private fun isTestModeEnabled() = testMode != AdsProviderTestMode.INVALID

    /**
     * Failure modes win over ad type: NO_FILL and TIMEOUT return one placement for every type;
     * otherwise each type gets its guaranteed-fill placement, e.g. REWARDED_VIDEO gives
     * VIDEO_GUARANTEED_FILL_PLACEMENT.
     */
    private fun getTestPlacementFor(adType: AdType): String {
        if(testMode == AdsProviderTestMode.INVALID)
            return NO_FILL_PLACEMENT
        if(testMode == AdsProviderTestMode.NO_FILL)
            return NO_FILL_PLACEMENT
        if(testMode == AdsProviderTestMode.TIMEOUT)
            return TIMEOUT_PLACEMENT
        return when(adType) {
            AdType.INTERSTITIAL -> INTERSTITIAL_GUARANTEED_FILL_PLACEMENT
            AdType.REWARDED_VIDEO -> VIDEO_GUARANTEED_FILL_PLACEMENT
            AdType.BANNER -> BANNER_GUARANTEED_FILL_PLACEMENT
        }
    }
}

/**
 * Fixed test placement ids, used only when test mode is enabled and selected by
 * getTestPlacementFor.
 */
private const val NO_FILL_PLACEMENT = "X"
private const val TIMEOUT_PLACEMENT = "X"
private const val INTERSTITIAL_GUARANTEED_FILL_PLACEMENT = "254580"
private const val VIDEO_GUARANTEED_FILL_PLACEMENT = "254581"
private const val BANNER_GUARANTEED_FILL_PLACEMENT = "201573"
/**
 * Replaces the configured app id whenever test mode is enabled.
 */
private const val APP_ID_GUARANTEED_FILL = "110368"
