package adsmanager.core.mediation

import adsmanager.core.analytics.AdOpportunityParams
import adsmanager.core.api.AdError
import adsmanager.core.api.AdOpportunityData
import adsmanager.core.api.AdType
import adsmanager.core.api.BannerAdSize
import adsmanager.core.api.BannerPositions
import adsmanager.core.api.IAdsDelegate
import adsmanager.core.api.IWildAdsMetadata
import adsmanager.core.configuration.IConfigObserver
import adsmanager.core.configuration.MediationId
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.debug.BannerAdjustedDebugSnapshot
import adsmanager.core.debug.BannerBidFloorDebugSnapshot
import adsmanager.core.internal.LoadTimelineRecorder

import android.view.ViewGroup

/**
 * Controller de mediação.
 */
interface IMediationController : IConfigObserver {
    val mediationId: MediationId
    /** Modo de carregamento vigente. */
    val loadBehavior: String

    /** Estado atual do gate de store-review. */
    val isStoreReviewGuardOpen: Boolean?

    /** Rearma o gate de store-review. */
    fun rearmStoreReviewGuard()

    val interstitialAdUnitIds: List<String>
    val rewardedAdUnitIds: List<String>
    val loadStateSnapshots: List<AdUnitLoadStateSnapshot>

    @Throws(AdError.FailedToInitializeMediation::class, AdError.MediationNotAvailable::class)
    suspend fun initialize(adsConfig: WildAdsConfig, adsDelegate: IAdsDelegate?)
    /**
     * Failures come back as a nullable AdError instead of being thrown.
     */
    fun showBanner(positions: BannerPositions): AdError?

    /**
     * Banner embutido do placement, exibido no container informado.
     */
    fun showHostedBanner(
        placementId: String,
        container: ViewGroup,
        onError: ((AdError) -> Unit)? = null,
    ): AdError?

    fun destroyHostedBanner(placementId: String)
    fun refuseHostedBanners(error: AdError)

    val displayedBannerSize: BannerAdSize?
    fun getDisplayedHostedBannerSize(placementId: String): BannerAdSize?

    fun hideBanner()
    fun hideHostedBanner(placementId: String)
    fun destroyBanner()

    /**
     * Like initialize, this declares IncompatibleConfig and MediationNotInitialized without
     * forcing Kotlin callers to handle them. The rewarded loader below does the same.
     */
    @Throws(AdError.IncompatibleConfig::class, AdError.MediationNotInitialized::class)
    fun loadInterstitialAdUnit(adUnitId: String)
    @Throws(AdError.IncompatibleConfig::class, AdError.MediationNotInitialized::class)
    fun loadRewardedAdUnit(adUnitId: String)

    fun isInterstitialAdReady(): Boolean
    /**
     * This overload checks one placement. The rewarded check exists only in the per-placement
     * form.
     */
    fun isInterstitialAdReady(placementId: String): Boolean
    fun isRewardedAdReady(placementId: String): Boolean
    fun isInterstitialAdUnitLoaded(adUnitId: String): Boolean
    fun isRewardedAdUnitLoaded(adUnitId: String): Boolean
    val isRewardedAdCached: Boolean
    fun hasCachedAdWorth(minRevenue: Double): Boolean

    /**
     * Only onAdDisplayed is required, and it receives the ad info or an AdError. The rewarded and
     * closed callbacks are optional.
     */
    fun showFullScreenAd(
        adOpportunity: AdOpportunityParams,
        onAdRewarded: ((AdOpportunityData) -> Unit)?,
        onAdClosed: ((AdOpportunityData) -> Unit)?,
        onAdDisplayed: (AdError?, AdOpportunityParams) -> Unit
    )
    /**
     * The listener takes no arguments, so it carries no information about which ad was cached.
     */
    fun setOnFullScreenAdCached(listener: () -> Unit)
    fun getSpecificAdInfo(adUnitId: String, adType: AdType): WildAdInfo?
    val prioritizedInterstitialAds: List<WildAdInfo>
    val prioritizedRewardedAds: List<WildAdInfo>
    val isShowingFullScreenAd: Boolean
    fun reevaluateBanner()
    fun startCachingVideoAds()

    /** Notifica mudança de consentimento. */
    fun onConsentChanged()

    /**
     * Params are plain string pairs. Non-string values must be converted by the caller.
     */
    fun trackAppEvent(eventName: String, params: Map<String, String>)
    fun setMetadata(metadata: IWildAdsMetadata)
    val loadTimeline: List<LoadTimelineRecorder.Entry>

    /** Snapshot de debug do refresh do banner principal; null por padrão. */
    val bannerAdjustedDebugSnapshot: BannerAdjustedDebugSnapshot?
        get() = null

    /** Snapshot de debug do bid floor do banner principal; null por padrão. */
    val bannerBidFloorDebugSnapshot: BannerBidFloorDebugSnapshot?
        get() = null

    /** Snapshots de debug de limite de cache por ad unit; vazio por padrão. */
    val cacheLimitDebugSnapshots: List<CacheLimitDebugSnapshot>
        get() = emptyList()

    /** Simula o reload de um anúncio expirado no ad unit. Default: sem suporte. */
    fun simulateExpiredReload(
        adUnitId: String,
        adType: AdType,
        fails: Boolean = false,
    ): Boolean = false

    /** Agenda o fechamento do criativo no próximo rewarded. Default: sem suporte. */
    fun simulateCreativeCloseOnNextRewarded(afterMs: Long): Boolean = false

    /** Abre o painel de checagem de criativo; false por padrão. */
    fun launchCreativeCheckDashboard(): Boolean = false
}
