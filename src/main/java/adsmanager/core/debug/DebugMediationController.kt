/*
 * Wraps one IMediationController and passes each call, property read and callback to it unchanged,
 * except initialize. That method first asks SdkDebugHooks whether a forced mediation-init error is
 * set, and only then initializes the wrapped controller. The wrapper keeps no state of its own
 * besides the delegate. Results, listeners and callbacks all belong to the wrapped controller.
 */
package adsmanager.core.debug

import adsmanager.core.analytics.AdOpportunityParams
import adsmanager.core.api.AdError
import adsmanager.core.api.AdOpportunityData
import adsmanager.core.api.AdType
import adsmanager.core.api.BannerAdSize
import adsmanager.core.api.BannerPositions
import adsmanager.core.api.IAdsDelegate
import adsmanager.core.api.IWildAdsMetadata
import adsmanager.core.configuration.MediationId
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.internal.LoadTimelineRecorder
import adsmanager.core.mediation.AdUnitLoadStateSnapshot
import adsmanager.core.mediation.CacheLimitDebugSnapshot
import adsmanager.core.mediation.IMediationController
import adsmanager.core.mediation.WildAdInfo

import android.view.ViewGroup

/**
 * [IMediationController] decorator that can surface a forced mediation-init failure before initialization;
 * every other call goes straight to the wrapped controller.
 */
internal class DebugMediationController(
  private val delegate: IMediationController
) : IMediationController {

  /**
   * The Boolean comes straight from the delegate, so whether a dashboard opened is decided
   * entirely by the wrapped controller.
   */
  override fun launchCreativeCheckDashboard(): Boolean = delegate.launchCreativeCheckDashboard()

  /**
   * Like every property here, this getter has no backing field and reads the delegate on each
   * access. Callers therefore always see the wrapped controller's current value, with nothing
   * cached in between.
   */
  override val interstitialAdUnitIds: List<String>
    get() = delegate.interstitialAdUnitIds

  override val rewardedAdUnitIds: List<String>
    get() = delegate.rewardedAdUnitIds

  override val bannerBidFloorDebugSnapshot: BannerBidFloorDebugSnapshot?
    get() = delegate.bannerBidFloorDebugSnapshot

  override val bannerAdjustedDebugSnapshot: BannerAdjustedDebugSnapshot?
    get() = delegate.bannerAdjustedDebugSnapshot

  override val displayedBannerSize: BannerAdSize?
    get() = delegate.displayedBannerSize

  override fun getDisplayedHostedBannerSize(placementId: String): BannerAdSize? = delegate.getDisplayedHostedBannerSize(placementId)

  override val cacheLimitDebugSnapshots: List<CacheLimitDebugSnapshot>
    get() = delegate.cacheLimitDebugSnapshots

  override val mediationId: MediationId
    get() = delegate.mediationId

  override val loadBehavior: String
    get() = delegate.loadBehavior

  override val loadTimeline: List<LoadTimelineRecorder.Entry>
    get() = delegate.loadTimeline

  override val loadStateSnapshots: List<AdUnitLoadStateSnapshot>
    get() = delegate.loadStateSnapshots

  /**
   * The simulation hooks are forwarded as they are, so the wrapper adds no simulated behaviour.
   * The returned flag is the delegate's own.
   */
  override fun simulateExpiredReload(
    adUnitId: String,
    adType: AdType,
    fails: Boolean
  ): Boolean = delegate.simulateExpiredReload(adUnitId, adType, fails)

  override fun simulateCreativeCloseOnNextRewarded(afterMs: Long): Boolean = delegate.simulateCreativeCloseOnNextRewarded(afterMs)

  /**
   * No reference to the metadata is kept here. Only the wrapped controller holds it.
   */
  override fun setMetadata(metadata: IWildAdsMetadata) {
    delegate.setMetadata(metadata)
  }

  /**
   * The listener is handed on unchanged. The wrapper never sees cache events itself, so the
   * delegate alone decides when the listener fires.
   */
  override fun setOnFullScreenAdCached(listener: () -> Unit) {
    delegate.setOnFullScreenAdCached(listener)
  }

  override fun onConfigurationChanged(newConfig: WildAdsConfig) {
    delegate.onConfigurationChanged(newConfig)
  }

  override fun trackAppEvent(eventName: String, params: Map<String, String>) {
    delegate.trackAppEvent(eventName, params)
  }

  override fun onConsentChanged() {
    delegate.onConsentChanged()
  }

  /**
   * If the hook throws, it throws before the delegate is touched, so a forced failure reaches the
   * caller the same way a real init failure would.
   */
  @Throws(AdError.FailedToInitializeMediation::class, AdError.MediationNotAvailable::class)
  override suspend fun initialize(
    adsConfig: WildAdsConfig,
    adsDelegate: IAdsDelegate?
  ) {
    // The "force error" override: when set, fail here with the exact error the host would see from a real init.
    SdkDebugHooks.maybeThrowForcedMediationError()
    // This line is reached only when no forced error was thrown. With the override active, the
    // wrapped controller is never initialized, so later calls go to an uninitialized delegate.
    delegate.initialize(adsConfig, adsDelegate)
  }

  override fun getSpecificAdInfo(
    adUnitId: String,
    adType: AdType
  ): WildAdInfo? = delegate.getSpecificAdInfo(adUnitId, adType)

  override fun startCachingVideoAds() {
    delegate.startCachingVideoAds()
  }

  /**
   * Both overloads forward separately, so the delegate's different rules for the general and
   * placement-specific checks still apply.
   */
  override fun isInterstitialAdReady(): Boolean = delegate.isInterstitialAdReady()

  override fun isInterstitialAdReady(placementId: String): Boolean = delegate.isInterstitialAdReady(placementId)

  override fun isInterstitialAdUnitLoaded(adUnitId: String): Boolean = delegate.isInterstitialAdUnitLoaded(adUnitId)

  override val isRewardedAdCached: Boolean get() = delegate.isRewardedAdCached

  override fun isRewardedAdReady(placementId: String): Boolean = delegate.isRewardedAdReady(placementId)

  override fun isRewardedAdUnitLoaded(adUnitId: String): Boolean = delegate.isRewardedAdUnitLoaded(adUnitId)

  override val isShowingFullScreenAd: Boolean get() = delegate.isShowingFullScreenAd

  override val isStoreReviewGuardOpen: Boolean? get() = delegate.isStoreReviewGuardOpen

  override fun rearmStoreReviewGuard() {
    delegate.rearmStoreReviewGuard()
  }

  override fun reevaluateBanner() {
    delegate.reevaluateBanner()
  }

  override fun refuseHostedBanners(error: AdError) {
    delegate.refuseHostedBanners(error)
  }

  override fun loadInterstitialAdUnit(adUnitId: String) {
    delegate.loadInterstitialAdUnit(adUnitId)
  }

  override fun loadRewardedAdUnit(adUnitId: String) {
    delegate.loadRewardedAdUnit(adUnitId)
  }

  override fun hasCachedAdWorth(minRevenue: Double): Boolean = delegate.hasCachedAdWorth(minRevenue)

  override val prioritizedInterstitialAds: List<WildAdInfo>
    get() = delegate.prioritizedInterstitialAds

  override val prioritizedRewardedAds: List<WildAdInfo>
    get() = delegate.prioritizedRewardedAds

  /**
   * All three callbacks go to the delegate as they are. The wrapper cannot observe or change the
   * AdOpportunityData or AdError they receive.
   */
  override fun showFullScreenAd(
    adOpportunity: AdOpportunityParams,
    onAdRewarded: ((AdOpportunityData) -> Unit)?,
    onAdClosed: ((AdOpportunityData) -> Unit)?,
    onAdDisplayed: (AdError?, AdOpportunityParams) -> Unit
  ) {
    delegate.showFullScreenAd(adOpportunity, onAdRewarded, onAdClosed, onAdDisplayed)
  }

  /**
   * The AdError result is passed back unchanged, so its meaning is the delegate's.
   */
  override fun showBanner(positions: BannerPositions): AdError? = delegate.showBanner(positions)

  override fun hideBanner() {
    delegate.hideBanner()
  }

  override fun destroyBanner() {
    delegate.destroyBanner()
  }

  /**
   * The container view and onError callback are handed over as given. Attaching the banner and
   * reporting errors are done only by the delegate.
   */
  override fun showHostedBanner(
    placementId: String,
    container: ViewGroup,
    onError: ((AdError) -> Unit)?
  ): AdError? = delegate.showHostedBanner(placementId, container, onError)

  override fun hideHostedBanner(placementId: String) {
    delegate.hideHostedBanner(placementId)
  }

  /**
   * Hosted-banner teardown is keyed by placementId in the delegate. This wrapper keeps no
   * per-placement record to clear.
   */
  override fun destroyHostedBanner(placementId: String) {
    delegate.destroyHostedBanner(placementId)
  }
}
