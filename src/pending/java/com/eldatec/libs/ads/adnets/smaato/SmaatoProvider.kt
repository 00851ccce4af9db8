/*
 * Adapts the Smaato SDK to the ProviderService contract. initWithProviderConfig must run first,
 * because it stores the context and the test mode that every later call reads. cache registers a
 * per-placement listener for an interstitial or rewarded video, and hasCache and show look that
 * listener up under the same placement key. showBanner builds a banner view on the UI thread.
 * Whenever test mode is on, each placement id is replaced by a fixed test placement chosen from
 * the test mode and ad type, so the caller's id is ignored.
 */
package com.eldatec.libs.ads.adnets.smaato

import android.app.Activity
import android.app.Application
import android.content.Context

import androidx.annotation.Keep

import com.smaato.sdk.core.SmaatoSdk
import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.GDPRManager
import com.eldatec.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.eldatec.libs.ads.core.domain.banner.BannerContainer
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.domain.providers.ProviderService
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

import io.reactivex.Observable
import io.reactivex.Single

/**
 * Publisher id used in place of the configured one whenever test mode is on.
 */
private const val PUBLISHER_ID_GUARANTEED_FILL = "1100043657"

private const val INTERSTITIAL_GUARANTEED_FILL_PLACEMENT = "130626426"

private const val VIDEO_GUARANTEED_FILL_PLACEMENT = "130626427"

private const val BANNER_GUARANTEED_FILL_PLACEMENT = "130626424"

/**
 * NO_FILL_PLACEMENT and TIMEOUT_PLACEMENT hold the same string, so NO_FILL and TIMEOUT modes
 * produce the same listener key.
 */
private const val NO_FILL_PLACEMENT = "X"

private const val TIMEOUT_PLACEMENT = "X"

@Keep
class SmaatoProvider : ProviderService {

    /**
     * Keyed by the placement id after test-mode substitution. A later cache call for the same key
     * replaces the earlier listener, so hasCache and show only ever see the newest one.
     */
    private val interstitialListeners: MutableMap<String, SmaatoInterstitialListener> = mutableMapOf()
    private val rewardedListeners: MutableMap<String, SmaatoRewardedListener> = mutableMapOf()

    /**
     * Set only by initWithProviderConfig, so reading it earlier throws
     * UninitializedPropertyAccessException. showBanner additionally requires it to be an Activity.
     */
    private lateinit var context: Context

    /**
     * INVALID means test mode is off, and any other value turns it on.
     */
    private var testMode: AdsProviderTestMode = AdsProviderTestMode.INVALID

    private val log = WildlifeLogging(this, LoggingPackage.AD_NET)

    override fun getProviderId(): String = "smaato"

    override fun initWithProviderConfig(
        context: Context,
        adsConfig: AdsConfig,
        gdprManager: GDPRManager?,
        realTimeBiddingLogger: RealTimeBiddingLogger
    ) {
        log.debug("initWithProviderConfig", mapOf("type" to LogType.SETUP, "config" to adsConfig.providersConfiguration.smaatoConfig))
        this.context = context

        // A missing Smaato config leaves this empty and testMode INVALID, so initialization throws
        // below.
        var publisherId = ""
        adsConfig.providersConfiguration.smaatoConfig?.let {
            testMode = it.testMode
            publisherId = it.publisherId
        }

        // Test mode overrides the configured publisher id, even a non-empty one.
        if (isTestModeEnabled()) {
            publisherId = PUBLISHER_ID_GUARANTEED_FILL
        }

        if (publisherId.isEmpty()) {
            throw Exception("Smaato Initialization: PublisherId cannot be null nor empty")
        }

        // The cast requires the context's application context to be an Application instance.
        SmaatoSdk.init(context.applicationContext as Application, publisherId)
    }


    // Supported only for interstitial and rewardedVideo; banner reports a provider failure
    override fun cache(adType: AdType, placementId: String): Single<AdCacheResult> {
        // For interstitials and rewarded videos the emitter is handed to the new listener, which
        // settles the Single later. Banners succeed at once with a provider-fail result instead of
        // an error.
        return Single.create<AdCacheResult> { em ->
            log.debug("cache", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))
            val actualPlacementId = getActualPlacementId(placementId, adType)
            when (adType) {
                AdType.INTERSTITIAL -> {
                    interstitialListeners[actualPlacementId] =
                        SmaatoInterstitialListener(actualPlacementId, em)
                }
                AdType.REWARDED_VIDEO -> {
                    rewardedListeners[actualPlacementId] =
                        SmaatoRewardedListener(actualPlacementId, em)
                }
                AdType.BANNER -> {
                    em.onSuccess(AdCacheResultProviderFail("cache should not be called for Banner type"))
                }
            }
        }
    }

    // Supported only for interstitial, rewardedVideo and banner
    override fun hasCache(adType: AdType, placementId: String): Boolean {
        log.debug("hasCache", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))
        val actualPlacementId = getActualPlacementId(placementId, adType)
        return when (adType) {
            // Banners are never cached, so they always report ready.
            AdType.BANNER -> true
            // No listener means cache was never called for this resolved key.
            AdType.INTERSTITIAL -> interstitialListeners[actualPlacementId]?.hasCache() ?: false
            AdType.REWARDED_VIDEO -> rewardedListeners[actualPlacementId]?.hasCache() ?: false
        }
    }

    // Supported only for interstitial, rewardedVideo
    override fun show(adType: AdType, placementId: String, location: String): Observable<AdShowEvent> {
        return Observable.create { it ->
            log.debug("show", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))
            val actualPlacementId = getActualPlacementId(placementId, adType)
            when (adType) {
                AdType.INTERSTITIAL -> {
                    val listener = interstitialListeners[actualPlacementId]
                    // When no listener exists, a single viewError event is emitted and the stream
                    // then completes.
                    if (listener != null) listener.show(it, context) else { it.onNext(AdShowEvent.viewError()); it.onComplete() }
                }
                AdType.REWARDED_VIDEO -> {
                    val listener = rewardedListeners[actualPlacementId]
                    if (listener != null) listener.show(it) else { it.onNext(AdShowEvent.viewError()); it.onComplete() }
                }
                AdType.BANNER -> {
                    // Banners are displayed through showBanner, so this path only emits a
                    // viewError.
                    it.onNext(AdShowEvent.viewError())
                }
            }
        }
    }

    // Supported only for banner
    override fun showBanner(placementId: String, location: String, container: BannerContainer): Observable<AdShowEvent> {
        return Observable.create { it ->
            log.debug("showBanner", mapOf("type" to LogType.AD_NET, "placementId" to placementId))
            val actualPlacementId = getActualPlacementId(placementId, AdType.BANNER)

            (context as Activity).runOnUiThread {
                container.addBannerView(
                    SmaatoBanner(
                        context,
                        actualPlacementId,
                        it
                    )
                )
            }
        }
    }

    /**
     * For example, with testMode NO_FILL, cache(INTERSTITIAL, "abc") stores its listener under
     * NO_FILL_PLACEMENT, not "abc". In test mode, keys therefore depend only on mode and ad type.
     */
    private fun getActualPlacementId(placementId: String, adType: AdType): String {
        return if (isTestModeEnabled()) {
            getTestPlacementFor(adType)
        } else {
            placementId
        }
    }

    private fun isTestModeEnabled(): Boolean {
        return testMode != AdsProviderTestMode.INVALID
    }

    /**
     * Modes other than INVALID, NO_FILL and TIMEOUT fall through to the guaranteed-fill
     * placements, which are chosen per ad type. NO_FILL and TIMEOUT each use one placement for all
     * ad types.
     */
    private fun getTestPlacementFor(adType: AdType): String {
        return if (testMode == AdsProviderTestMode.INVALID) {
            NO_FILL_PLACEMENT
        } else if (testMode == AdsProviderTestMode.NO_FILL) {
            NO_FILL_PLACEMENT
        } else if (testMode == AdsProviderTestMode.TIMEOUT) {
            TIMEOUT_PLACEMENT
        } else {
            when (adType) {
                AdType.INTERSTITIAL -> INTERSTITIAL_GUARANTEED_FILL_PLACEMENT
                AdType.REWARDED_VIDEO -> VIDEO_GUARANTEED_FILL_PLACEMENT
                AdType.BANNER -> BANNER_GUARANTEED_FILL_PLACEMENT
            }
        }
    }
}
