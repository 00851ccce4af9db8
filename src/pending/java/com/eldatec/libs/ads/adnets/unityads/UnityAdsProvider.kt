/*
 * Adapts the Unity Ads SDK to the library's ProviderService contract, turning SDK readiness and
 * playback callbacks into Rx Single and Observable results. Pending cache requests are kept per
 * placement in a map, and the ready and placement-state callbacks resolve them. Every playback
 * callback writes into the single emitter saved by the most recent show. initWithProviderConfig
 * must run first, because it sets the context, the test mode and the rewarded placements that the
 * other methods read. In test mode, each call swaps the caller's placement for a fixed test
 * placement chosen by ad type.
 */
package com.eldatec.libs.ads.adnets.unityads

import android.app.Activity
import android.content.Context

import androidx.annotation.Keep

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.GDPRConsentStatus
import com.eldatec.libs.ads.core.domain.GDPRListener
import com.eldatec.libs.ads.core.domain.GDPRManager
import com.eldatec.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.eldatec.libs.ads.core.domain.banner.BannerContainer
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsProviderTestMode
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.eldatec.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.domain.providers.ProviderService
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.mediation.IUnityAdsExtendedListener
import com.unity3d.ads.metadata.MetaData

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter

/**
 * Unity Ads implementation for ads
 */
@Keep
class UnityAdsProvider : ProviderService, IUnityAdsListener, IUnityAdsExtendedListener, GDPRListener {
    /**
     * Pending cache requests keyed by the placement actually used, each holding the emitter to
     * complete and the requested type. At most one request per placement is kept, because cache
     * fails the older one before replacing it.
     */
    private val currentAds: MutableMap<String, Pair<SingleEmitter<AdCacheResult>, AdType>> = mutableMapOf()
    private lateinit var context: Context
    /**
     * Emitter of the last show subscription. SDK playback callbacks carry no per-request handle,
     * so all click, start, finish and error events go to whichever show subscribed last.
     */
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>
    /**
     * Placements from the rewarded-video waterfall. Only the keys are read, by isVideo, to decide
     * whether a finished ad emits a reward or no-reward event.
     */
    private val videoPlacements = mutableMapOf<String, Boolean>()
    private val log = WildlifeLogging(this, LoggingPackage.AD_NET)

    /**
     * Locations of the latest rewarded and interstitial shows, written only by show.
     */
    private var currentRewardLocation = ""
    private var currentInterstitialLocation = ""

    /**
     * INVALID means test mode is off; any other value switches to test placements and the test app
     * id.
     */
    private var testMode = AdsProviderTestMode.INVALID

    /**
     * Init the AdProvider
     *
     * @param context Android context to be used. Must be an Activity
     * @param adsConfig Parameters configuration for all providers
     * @param gdprManager GDPR Manager instance
     * @param realTimeBiddingLogger used to log information related to header bidding
     */
    override fun initWithProviderConfig(context: Context,
                                        adsConfig: AdsConfig,
                                        gdprManager: GDPRManager?,
                                        realTimeBiddingLogger: RealTimeBiddingLogger) {
        log.debug("initWithProviderConfig", mapOf("type" to LogType.SETUP, "config" to adsConfig.providersConfiguration.unityAds))
        this.context = context

        val unityAdsConfig = adsConfig.providersConfiguration.unityAds
        // Without a Unity Ads config, both the app id and test mode keep their defaults, so the
        // empty-id check below throws.
        var appId = ""
        if (unityAdsConfig != null) {
            testMode = unityAdsConfig.testMode
            appId = unityAdsConfig.appId
        }

        // Only entries for this provider with a non-empty placement id are recorded, which is why
        // the !! below cannot fail.
        val waterfalls = adsConfig.waterfallsConfiguration.rewardedVideoWaterfallConfig.entries
        waterfalls
                .filter { it.providerId == providerId && !it.placementId.isNullOrEmpty() }
                .forEach { videoPlacements[it.placementId!!] = true }

        // Test mode replaces the configured app id, so an empty configured id is accepted when
        // testing.
        if (isTestModeEnabled()) {
            appId = APP_ID_GUARANTEED_FILL
        }

        if (appId.isEmpty()) {
            throw Exception("UnityAds AppId cannot be null")
        }

        // Passing this registers the provider for every SDK callback below; the last argument
        // turns on the SDK's own test mode.
        UnityAds.initialize(context as Activity, appId, this, isTestModeEnabled())
    }

    /**
     * Show and ad of a [adType] in a [location] with a given [placementId]
     *
     * @param adType Type of ad to show
     * @param placementId Placement ID of the current ad unit to show
     */
    override fun show(adType: AdType, placementId: String, location: String): Observable<AdShowEvent> {
        // The body runs on each subscribe, so every subscription makes a new show attempt. This
        // Observable only emits events and is never completed here.
        return Observable.create<AdShowEvent> {
            log.debug("show", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))

            val actualPlacementId = getActualPlacementId(placementId, adType)

            // Saved before the readiness check so that later SDK callbacks reach this subscriber;
            // this replaces any earlier show's emitter.
            showEmitter = it
            // A placement that is not ready yields one viewError, and the SDK is not called.
            if (!UnityAds.isReady(actualPlacementId)) {
                it.onNext(AdShowEvent.viewError())
                return@create
            }

            when (adType) {
                // Banners are never played through this path; the subscriber just gets viewError.
                AdType.BANNER -> it.onNext(AdShowEvent.viewError())
                AdType.INTERSTITIAL -> {
                    currentInterstitialLocation = location
                    UnityAds.show(context as Activity, actualPlacementId)
                }
                AdType.REWARDED_VIDEO -> {
                    currentRewardLocation = location
                    UnityAds.show(context as Activity, actualPlacementId)
                }
            }
        }
    }

    /**
     * Show a banner ad in a given [container]
     *
     * @param placementId Placement ID of the current ad unit to show
     * @param location Location where the show was triggered
     * @param container Container to show the banner in
     */
    override fun showBanner(placementId: String, location: String, container: BannerContainer): Observable<AdShowEvent> {
        // Not supported
        return Observable.fromCallable {
            log.warning("banners not implemented", mapOf("type" to LogType.AD_NET))
            AdShowEvent.viewError()
        }
    }

    /**
     * Cache an add of a given [adType]
     *
     * @param adType Type of ad to cache
     * @param placementId Placement ID of the current ad unit to cache
     */
    override fun cache(adType: AdType, placementId: String): Single<AdCacheResult> {
        // Emits at once if the placement is already ready. Otherwise the emitter waits in
        // currentAds until onUnityAdsReady or onUnityAdsPlacementStateChanged resolves it.
        return Single.create<AdCacheResult> { em ->
            log.debug("cache", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))
            // Same mapping as getActualPlacementId. In test mode the caller's id is ignored, so
            // requests of one ad type share one test placement.
            val actualPlacementId = if (isTestModeEnabled()) getTestPlacementFor(adType) else placementId
            when (adType) {
                AdType.BANNER -> {
                    em.onSuccess(AdCacheResultProviderFail("cache should not be called for Banner type"))
                }
                AdType.INTERSTITIAL -> {
                    if (UnityAds.isReady(actualPlacementId)) {
                        em.onSuccess(AdCacheResultSuccess())
                    } else {
                        // The older waiting request is failed first so its subscriber does not
                        // hang. Example: two rewarded cache calls on "p1" while it is not ready
                        // give the first "superseded by another cache request", and the second
                        // waits.
                        currentAds[actualPlacementId]?.first?.onSuccess(AdCacheResultProviderFail("superseded by another cache request"))
                        currentAds[actualPlacementId] = Pair(em, AdType.INTERSTITIAL)
                    }
                }
                AdType.REWARDED_VIDEO -> {
                    if (UnityAds.isReady(actualPlacementId)) {
                        em.onSuccess(AdCacheResultSuccess())
                    } else {
                        currentAds[actualPlacementId]?.first?.onSuccess(AdCacheResultProviderFail("superseded by another cache request"))
                        currentAds[actualPlacementId] = Pair(em, AdType.REWARDED_VIDEO)
                    }
                }
            }

        }
    }

    /**
     * Check if there is an add cached that can be shown for a given [adType] and [placementId]
     *
     * @param adType Type of ad to show
     * @param placementId Placement ID of the current ad unit to show
     */
    override fun hasCache(adType: AdType, placementId: String): Boolean {
        log.debug("hasCache", mapOf("type" to LogType.AD_NET, "adType" to adType, "placementId" to placementId))

        val actualPlacementId = getActualPlacementId(placementId, adType)

        // Answered from the SDK each time; currentAds is not consulted.
        return UnityAds.isReady(actualPlacementId)
    }

    /**
     * Unity ads callbacks
     */
    override fun onUnityAdsPlacementStateChanged(placementId: String, oldState: UnityAds.PlacementState, newState: UnityAds.PlacementState) {
        // Only these three states fail a waiting cache request, with the state name as the
        // message. Other states are ignored, and readiness arrives through onUnityAdsReady.
        if (newState == UnityAds.PlacementState.NO_FILL ||
                newState == UnityAds.PlacementState.NOT_AVAILABLE ||
                newState == UnityAds.PlacementState.DISABLED) {
            if (currentAds.containsKey(placementId)) {
                currentAds[placementId]?.first?.onSuccess(AdCacheResultProviderFail(newState.toString()))
            }
        }
    }

    override fun onUnityAdsClick(placementId: String) {
        log.debug("onUnityAdsClick", mapOf("type" to LogType.AD_NET, "placementId" to placementId))
        // Goes to the last show emitter whatever placement the click came from.
        showEmitter.onNext(AdShowEvent.viewClicked())
    }

    override fun onUnityAdsStart(placementId: String) {
        log.debug("onUnityAdsStart", mapOf("type" to LogType.AD_NET, "placementId" to placementId))
        showEmitter.onNext(AdShowEvent.viewStarted())
    }

    override fun onUnityAdsFinish(placementId: String, result: UnityAds.FinishState) {
        log.debug("onUnityAdsFinish", mapOf("type" to LogType.AD_NET, "placementId" to placementId, "result" to result))
        // Reward events are emitted only for placements known to be rewarded video; interstitials
        // just close.
        val isVideo = isVideo(placementId)
        when (result) {
            UnityAds.FinishState.ERROR -> {
                showEmitter.onNext(AdShowEvent.viewError())
            }
            // Example: a skipped rewarded placement emits videoNotRewarded then viewClosed, while
            // a skipped interstitial emits only viewClosed. ERROR above emits viewError with no
            // close.
            UnityAds.FinishState.SKIPPED -> {
                if (isVideo) showEmitter.onNext(AdShowEvent.videoNotRewarded())
                showEmitter.onNext(AdShowEvent.viewClosed())
            }
            UnityAds.FinishState.COMPLETED -> {
                if (isVideo) showEmitter.onNext(AdShowEvent.videoRewarded())
                showEmitter.onNext(AdShowEvent.viewClosed())
            }
        }
    }

    override fun onUnityAdsError(error: UnityAds.UnityAdsError?, message: String?) {
        log.debug("onUnityAdsError", mapOf("type" to LogType.AD_NET, "error" to error?.toString()))
        // Only playback-related errors reach the show subscriber; other SDK errors are just
        // logged.
        when (error) {
            UnityAds.UnityAdsError.VIDEO_PLAYER_ERROR,
            UnityAds.UnityAdsError.SHOW_ERROR -> {
                showEmitter.onNext(AdShowEvent.viewError())
            }
        }
    }

    override fun onUnityAdsReady(placementId: String?) {
        log.debug("onUnityAdsReady", mapOf("type" to LogType.AD_NET, "placementId" to placementId))
        // A ready placement with no waiting request is ignored.
        if (currentAds.containsKey(placementId)) {
            currentAds[placementId]?.first?.onSuccess(AdCacheResultSuccess())
        }
    }

    /**
     * GDPR listener callback
     *
     * @param newConsent new GDPR consent status (unknown, granted, not_granted)
     */
    override fun onGDPRConsentChanged(newConsent: GDPRConsentStatus) {
        // UNKNOWN leaves the consent metadata untouched. Needs initWithProviderConfig to have run
        // first, since context is set there.
        if (newConsent == GDPRConsentStatus.GRANTED || newConsent == GDPRConsentStatus.NOT_GRANTED) {
            val metaData: MetaData = MetaData(context)
            metaData.set("privacy.consent", newConsent == GDPRConsentStatus.GRANTED)
            metaData.commit()
        }
    }

    /**
     * Return the provider identifier
     *
     * @return Current provider identifier
     */
    override fun getProviderId(): String {
        // Also read as providerId during init to pick this provider's waterfall entries.
        return "unityads"
    }

    private fun isVideo(placementId: String): Boolean {
        // The rewarded test placement counts as video without being in the waterfall map, so test
        // mode still emits reward events.
        return videoPlacements.containsKey(placementId) || placementId == VIDEO_GUARANTEED_FILL_PLACEMENT
    }

    private fun isTestModeEnabled(): Boolean {
        return testMode != AdsProviderTestMode.INVALID
    }

    /**
     * Example: TIMEOUT gives TIMEOUT_PLACEMENT for every ad type, and only the remaining modes
     * choose by type, so INTERSTITIAL gives INTERSTITIAL_GUARANTEED_FILL_PLACEMENT.
     */
    private fun getTestPlacementFor(adType: AdType): String {
        if (testMode == AdsProviderTestMode.INVALID) {
            return NO_FILL_PLACEMENT
        }

        if (testMode == AdsProviderTestMode.NO_FILL) {
            return NO_FILL_PLACEMENT
        }

        if (testMode == AdsProviderTestMode.TIMEOUT) {
            return TIMEOUT_PLACEMENT
        }

        return when (adType) {
            AdType.INTERSTITIAL -> INTERSTITIAL_GUARANTEED_FILL_PLACEMENT
            AdType.REWARDED_VIDEO -> VIDEO_GUARANTEED_FILL_PLACEMENT
            AdType.BANNER -> BANNER_GUARANTEED_FILL_PLACEMENT
        }
    }

    /**
     * Used by show and hasCache; cache does the same mapping inline.
     */
    private fun getActualPlacementId(placementId: String, adType: AdType): String {
        return if (isTestModeEnabled()) getTestPlacementFor(adType) else placementId
    }
}
