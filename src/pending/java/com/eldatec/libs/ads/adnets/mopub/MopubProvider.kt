/*
 * Adapts the MoPub SDK to the library's provider interface for banners, interstitial and rewarded
 * ads, and GDPR consent. initWithProviderConfig must run first: it stores the context and test
 * mode that every other call reads, and starts SDK initialization on the UI thread. Until the SDK
 * reports ready, cache requests are queued and answered with a provider failure, and show calls
 * and banners end in a view error. Interstitial listeners are kept per placement from cache time
 * until show time, while rewarded ads share one listener. In test mode every placement id is
 * replaced by a fixed one chosen from the test mode and ad type.
 */
package com.eldatec.libs.ads.adnets.mopub

import android.app.Activity
import android.content.Context
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.common.SdkInitializationListener
import com.mopub.common.logging.MoPubLog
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
import com.eldatec.libs.ads.core.domain.providers.AdShowEventName
import com.eldatec.libs.ads.core.domain.providers.ProviderService
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter

private const val TIMEOUT_PLACEMENT = "X"
private const val NO_FILL_PLACEMENT = "X"

/**
 * Fixed placement ids used when test mode asks for guaranteed fill. The interstitial one is also
 * used as the SDK key whenever test mode is on.
 */
private const val BANNER_GUARANTEED_FILL_PLACEMENT = "b195f8dd8ded45fe847ad89ed1d016da"
private const val INTERSTITIAL_GUARANTEED_FILL_PLACEMENT = "24534e1901884e398f1253216226017e"
private const val VIDEO_GUARANTEED_FILL_PLACEMENT = "920b6145fb1546cf8b5cf2ac34638bb7"

class MopubProvider : ProviderService, GDPRListener {

    /**
     * Set only by initWithProviderConfig, so reading it earlier throws. It is cast to Activity for
     * UI-thread work, so an Activity must be passed in.
     */
    private lateinit var context: Context

    private val rewardedListener: MopubRewardedListener = MopubRewardedListener()
    /**
     * Keyed by the resolved placement id. Caching the same placement again replaces the earlier
     * listener, so show always uses the latest one.
     */
    private val interstitialListeners: MutableMap<String, MopubInterstitialListener> = mutableMapOf()

    /**
     * INVALID means test mode is off. Any other value turns on placement substitution in
     * getActualPlacementId.
     */
    private var testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID

    // Cache requests received before the SDK finished initializing; replayed once it has
    private var preInitCacheRequests: MutableList<Pair<AdType, String>> = mutableListOf()

    override val providerId: String = "mopub"
    private val log = WildlifeLogging(this, LoggingPackage.AD_NET)

    override fun initWithProviderConfig(
        context: Context,
        adsConfig: AdsConfig,
        gdprManager: GDPRManager?,
        realTimeBiddingLogger: RealTimeBiddingLogger
    ) {
        log.debug("initWithProviderConfig",
                mapOf("type" to LogType.SETUP, "config" to adsConfig.providersConfiguration.mopubConfig))
        this.context = context
        adsConfig.providersConfiguration.mopubConfig?.let {
            testMode = it.testMode
        }
        // A missing config or ad unit gives an empty key, and the check below then throws. In test
        // mode the key is replaced first, so the check passes.
        var applicationKey = adsConfig.providersConfiguration.mopubConfig?.adUnit ?: ""

        if (isTestModeEnabled()) {
            applicationKey = INTERSTITIAL_GUARANTEED_FILL_PLACEMENT
        }

        if (applicationKey.isEmpty()) {
            throw Exception("Mopub Initialization: Ad Unit cannot be null")
        }

        val sdkConfiguration = SdkConfiguration.Builder(applicationKey)
            .withLogLevel(MoPubLog.LogLevel.NONE)
            .build()

        (context as Activity).runOnUiThread {
            // Initialization finishes asynchronously. Cache calls made before the listener fires
            // are the ones collected in preInitCacheRequests.
            MoPub.initializeSdk(context, sdkConfiguration, object : SdkInitializationListener {
                override fun onInitializationFinished() {
                    log.debug("sdk initialized", mapOf("type" to LogType.AD_NET))
                    // Each queued request is cached again with a fresh subscription. The original
                    // callers already received a failure and get nothing from this replay.
                    preInitCacheRequests.map {
                        cache(it.first, it.second).subscribe()
                    }
                }
            })
        }
    }

    private fun isTestModeEnabled(): Boolean {
        return testMode != AdsProviderTestMode.INVALID
    }

    override fun showBanner(placementId: String, location: String, container: BannerContainer): Observable<AdShowEvent> {
        // Creation is lazy and runs per subscriber. Once the SDK is ready, this method emits
        // nothing itself; the emitter is handed to the MopubBanner that is added on the UI thread.
        return Observable.create<AdShowEvent> { emitter ->
            val actualPlacementId = getActualPlacementId(placementId, AdType.BANNER);
            log.debug("showBanner", mapOf("type" to LogType.AD_NET, "placementId" to placementId))
            // Before initialization the returned Observable emits a view error and completes.
            if (!MoPub.isSdkInitialized()) {
                log.warning("cannot show banner sdk is not initialized yet", mapOf("type" to LogType.AD_NET, "placementId" to placementId))
                emitter.onNext(AdShowEvent.viewError())
                emitter.onComplete()
                return@create
            }
            (context as Activity).runOnUiThread {
                container.addBannerView(MopubBanner(context, emitter, actualPlacementId))
            }
        }
    }

    /**
     * The Single completes through whoever receives the emitter. Banner completes here with a
     * failure, an interstitial hands the emitter to a new per-placement listener, and rewarded
     * video hands it to the shared listener.
     */
    override fun cache(adType: AdType, placementId: String): Single<AdCacheResult> {
        return Single.create<AdCacheResult> { em: SingleEmitter<AdCacheResult> ->
            log.debug("cache", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))
            if (!MoPub.isSdkInitialized()) {
                log.warning("cannot cache sdk is not initialized yet", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))
                // Each subscription made before the SDK is ready adds one entry, so repeated calls
                // queue duplicates. Ids are stored unresolved and are resolved when the request is
                // replayed.
                preInitCacheRequests.add(Pair(adType, placementId))
                em.onSuccess(AdCacheResultProviderFail("mopub not yet initialized"))
                return@create
            }
            val actualPlacementId = getActualPlacementId(placementId, adType);
            when (adType) {
                AdType.BANNER -> em.onSuccess(AdCacheResultProviderFail("cache should not be called for banner type"))
                AdType.INTERSTITIAL -> interstitialListeners[actualPlacementId] = MopubInterstitialListener(context, actualPlacementId, em)
                AdType.REWARDED_VIDEO -> rewardedListener.cache(actualPlacementId, em)
            }
        }
    }

    /**
     * Banner reports true whenever the SDK is initialized, because banners are never cached. An
     * interstitial that was never cached has no listener, so the result is false.
     */
    override fun hasCache(adType: AdType, placementId: String): Boolean {
        log.debug("hasCache", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))
        if (!MoPub.isSdkInitialized()) {
            return false
        }
        val actualPlacementId = getActualPlacementId(placementId, adType);
        return when (adType) {
            AdType.BANNER -> true
            AdType.INTERSTITIAL -> interstitialListeners.get(actualPlacementId)?.hasCache() ?: false
            AdType.REWARDED_VIDEO -> rewardedListener.hasCache(actualPlacementId)
        }
    }

    /**
     * Like cache, this returns a lazy Observable. For interstitial and rewarded video, the emitter
     * is passed on to the matching listener, which drives the events that follow.
     */
    override fun show(adType: AdType, placementId: String, location: String): Observable<AdShowEvent> {
        return Observable.create<AdShowEvent> { emitter ->
            val actualPlacementId = getActualPlacementId(placementId, adType);
            log.debug("show", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))
            if (!MoPub.isSdkInitialized()) {
                log.warning("cannot show sdk is not initialized yet", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))
                emitter.onNext(AdShowEvent.viewError())
                emitter.onComplete()
                return@create
            }
            when (adType) {
                // With no cached listener for this placement the show ends with a view error.
                AdType.INTERSTITIAL -> {
                    val listener = interstitialListeners[actualPlacementId]
                    if (listener != null) listener.show(emitter) else { emitter.onNext(AdShowEvent.viewError()); emitter.onComplete() }
                }
                AdType.REWARDED_VIDEO -> rewardedListener.show(actualPlacementId, emitter)
                else -> emitter.onNext(AdShowEvent(AdShowEventName.ViewError))
            }
        }
    }

    /**
     * For example, with test mode GUARANTEED-style (neither INVALID, NO_FILL nor TIMEOUT) and
     * INTERSTITIAL, this returns INTERSTITIAL_GUARANTEED_FILL_PLACEMENT. With test mode INVALID,
     * the caller's id is returned unchanged.
     */
    internal fun getActualPlacementId(placementId: String, adType: AdType): String {
        return if (isTestModeEnabled()) getTestPlacementFor(adType) else placementId
    }

    /**
     * Consent is forwarded only when the SDK returns a personal information manager. Otherwise the
     * change is dropped, and nothing is stored to apply later.
     */
    override fun onGDPRConsentChanged(newConsent: GDPRConsentStatus) {
        MoPub.getPersonalInformationManager()?.let {
            if (newConsent.hasConsent()) {
                it.grantConsent()
            } else {
                it.revokeConsent()
            }
        }
    }

    /**
     * The checks run in order: NO_FILL and TIMEOUT return their placement whatever the ad type.
     * Any other mode falls through to the guaranteed-fill id for that ad type.
     */
    private fun getTestPlacementFor(adType: AdType): String {
        if (testMode == AdsProviderTestMode.INVALID) {
            return "X"
        }
        if (testMode == AdsProviderTestMode.NO_FILL) {
            return NO_FILL_PLACEMENT
        }
        if (testMode == AdsProviderTestMode.TIMEOUT) {
            return TIMEOUT_PLACEMENT
        }
        return when (adType) {
            AdType.BANNER -> BANNER_GUARANTEED_FILL_PLACEMENT
            AdType.INTERSTITIAL -> INTERSTITIAL_GUARANTEED_FILL_PLACEMENT
            AdType.REWARDED_VIDEO -> VIDEO_GUARANTEED_FILL_PLACEMENT
        }
    }
}
