/*
 * Adapts the SDK to ProviderService: initWithProviderConfig configures the SDK from config and
 * consent, cache creates per-placement listeners whose construction starts loading, and hasCache
 * and show look those listeners up. All three resolve the placement through getActualPlacementId
 * so they hit the same map key, which in test mode is a fixed id per ad type.
 * initWithProviderConfig must run before cache, because the listeners need the stored context.
 * Consent is passed to the SDK as 0 when present and 1 otherwise, both at init and on later
 * changes. Banners are not served: cache fails them and both show paths emit a view error.
 */
package com.eldatec.libs.ads.adnets.tiktok

import android.content.Context

import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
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

class TiktokProvider : ProviderService, GDPRListener {

    private val log = WildlifeLogging(this, LoggingPackage.AD_NET)

    /**
     * Set in initWithProviderConfig; cache before init reads it uninitialized and throws.
     */
    private lateinit var context: Context

    /**
     * Keyed by resolved placement id; a second cache call for the same key replaces the earlier
     * listener.
     */
    private val listeners = mutableMapOf<String, TiktokListener>()

    /**
     * INVALID means test mode is off; any other value read from config turns it on.
     */
    private var testMode = AdsProviderTestMode.INVALID

    override fun initWithProviderConfig(
        context: Context, adsConfig: AdsConfig,
        gdprManager: GDPRManager?,
        realTimeBiddingLogger: RealTimeBiddingLogger
    ) {
        log.debug("initWithProviderConfig", mapOf("type" to LogType.SETUP, "config" to adsConfig.providersConfiguration.tikTokConfig))

        this.context = context

        // If tikTokConfig is null these stay empty and testMode stays INVALID, so the checks below
        // throw.
        var appName = ""
        var appId = ""

        val gdprConstant = getTikTokGDPRValue(gdprManager)

        adsConfig.providersConfiguration.tikTokConfig?.run {
            appName = this.appName
            appId = this.appId
            testMode = this.testMode
        }

        // Test mode overrides whatever app id and name the config supplied.
        if (isTestModeEnabled()) {
            appName = APP_NAME_GUARANTEED_FILL
            appId = APP_ID_GUARANTEED_FILL
        }

        // Checked after the test override, so in test mode the configured values may be empty.
        if (appId.isEmpty()) throw Exception("Tiktok initialization: appId can not be empty")
        if (appName.isEmpty()) throw Exception("Tiktok initialization: appName can not be empty")

        TTAdSdk.init(
            context,
            TTAdConfig.Builder()
                .appId(appId)
                .appName(appName)
                .setGDPR(gdprConstant)
                .coppa(0)
                .build())

    }

    override fun cache(adType: AdType, placementId: String): Single<AdCacheResult> = Single.create { em ->
        log.debug("cache", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))
        val placement = getActualPlacementId(placementId, adType)
        when (adType) {
            AdType.BANNER -> em.onSuccess(AdCacheResultProviderFail("banners not implemented for tik tok"))
            // The listener receives the emitter; the Single finishes when that listener gets its
            // cached or error callback.
            AdType.INTERSTITIAL -> listeners[placement] = TiktokInterstitialListener(context, placement, em)
            AdType.REWARDED_VIDEO -> listeners[placement] = TiktokRewardedListener(context, placement, em)
            else -> return@create
        }
    }

    override fun hasCache(adType: AdType, placementId: String): Boolean {
        log.debug("hasCache", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))
        val placement = getActualPlacementId(placementId, adType)
        return when (adType) {
            // Banners report true without any listener lookup.
            AdType.BANNER -> true
            else -> listeners[placement]?.hasCache() ?: false
        }
    }

    override fun show(
        adType: AdType,
        placementId: String,
        location: String
    ): Observable<AdShowEvent> = Observable.create {
        log.debug("show", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))
        val placement = getActualPlacementId(placementId, adType)
        // With no listener stored for the placement, the Observable ends with a view error.
        when (adType) {
            // Banners emit a view error and the Observable stays open.
            AdType.BANNER -> it.onNext(AdShowEvent.viewError())
            else -> {
                val listener = listeners[placement]
                // When a listener exists it takes over the emitter, and completion is left to it.
                if (listener != null) listener.show(it) else { it.onNext(AdShowEvent.viewError()); it.onComplete() }
            }
        }
    }

    override fun showBanner(
        placementId: String,
        location: String,
        container: BannerContainer
    ): Observable<AdShowEvent> = Observable.fromCallable {
        // fromCallable emits this one view error and then completes.
        log.warning("banners not implemented", mapOf("type" to LogType.AD_NET))
        AdShowEvent.viewError()
    }

    //GDPR
    private fun getTikTokGDPRValue(manager: GDPRManager?): Int {
        // A null manager gives a null status, which maps to 1 below.
        val consent = manager?.gdprConsentStatus
        // GRANTED or NOT_APPLICABLE give 0; any other status, or null, gives 1.
        return if (consent == GDPRConsentStatus.GRANTED || consent == GDPRConsentStatus.NOT_APPLICABLE) 0
        else 1
    }

    /**
     * In test mode the caller's id is ignored: two different interstitial placements resolve to
     * the same key, so caching the second replaces the first listener.
     */
    private fun getActualPlacementId(placementId: String, adType: AdType): String =
        if (isTestModeEnabled()) getTestPlacementFor(adType) else placementId

    override fun onGDPRConsentChanged(newConsent: GDPRConsentStatus) {
        // Same 0/1 convention as at init, but decided by hasConsent() instead of the two statuses
        // checked there.
        TTAdSdk.getAdManager().setGdpr(if (newConsent.hasConsent()) 0 else 1)
    }

    override fun getProviderId(): String = "tiktok"

    private fun isTestModeEnabled(): Boolean = testMode != AdsProviderTestMode.INVALID

    /**
     * NO_FILL and TIMEOUT choose their own placements whatever the ad type; any other mode picks
     * the guaranteed-fill placement for rewarded video or interstitial, and the no-fill placement
     * for banners.
     */
    private fun getTestPlacementFor(adType: AdType) = when {
        testMode == AdsProviderTestMode.INVALID -> NO_FILL_PLACEMENT
        testMode == AdsProviderTestMode.NO_FILL -> NO_FILL_PLACEMENT
        testMode == AdsProviderTestMode.TIMEOUT -> TIMEOUT_PLACEMENT
        else -> when(adType) {
            AdType.REWARDED_VIDEO -> VIDEO_GUARANTEED_FILL_PLACEMENT
            AdType.INTERSTITIAL -> INTERSTITIAL_GUARANTEED_FILL_PLACEMENT
            AdType.BANNER -> NO_FILL_PLACEMENT
        }
    }
}

private const val INTERSTITIAL_GUARANTEED_FILL_PLACEMENT = "945533103"
private const val VIDEO_GUARANTEED_FILL_PLACEMENT = "945533101"

private const val NO_FILL_PLACEMENT = "X"
private const val TIMEOUT_PLACEMENT = "X"

private const val APP_ID_GUARANTEED_FILL = "YOUR_TIKTOK_APP_ID"
private const val APP_NAME_GUARANTEED_FILL = "appName"
