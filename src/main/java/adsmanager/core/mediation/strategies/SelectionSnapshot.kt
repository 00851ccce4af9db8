/*
 * Captures, once per ad opportunity, everything the full-screen ad selection reads: one slot per
 * cached interstitial and rewarded ad, the banner revenue basis, and the related config values.
 * `of` returns the snapshot already stored on the opportunity, or builds one and stores it there,
 * so repeated reads within one decision agree. `build` reads the placement config and the clock
 * once, then `slotsOf` turns each cache controller's ads into slots with their duration, displaced
 * banner cost, block flags and cache timing. `analyticsParams` flattens the same values into
 * string params for the decision record.
 */
package adsmanager.core.mediation.strategies

import adsmanager.core.analytics.AdOpportunityParams
import adsmanager.core.api.AdType
import adsmanager.core.configuration.AdNetworkBlockMatcher
import adsmanager.core.configuration.AdStrategyBlocks
import adsmanager.core.configuration.AdStrategySlot
import adsmanager.core.configuration.CostAdjustedConfig
import adsmanager.core.configuration.IFullScreenPlacementConfig
import adsmanager.core.configuration.NetworkMatchMode
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.internal.Clock
import adsmanager.core.mediation.IWildFullScreenAd
import adsmanager.core.mediation.WildAdInfo
import adsmanager.core.mediation.WildFullScreenAdCacheController

/**
 * Values read by ad selection and by the decision's analytics params, captured
 * once. `of()` caches the snapshot on the opportunity so every read within one
 * decision sees identical values.
 */
internal class SelectionSnapshot(
  val rewardedPlacement: Boolean,
  val slots: List<Slot>,
  val basis: BannerBasis,
  val basisSettings: BannerBasisSettings,
  val durationTableVersion: String,
  val bannerDisplacementPercentageThreshold: Double,
  val backToBackAdsAmount: Int,
  val bannerRevenues: List<Double>,
  val secondsSinceLastBanner: Double?,
) {
  /**
   * One position in a cache controller, kept even when its ad is not ready, so that indexes match
   * controller order; `ad` and `adInfo` are null in that case.
   */
  class Slot(
    val adType: AdType,
    val index: Int,
    val ad: IWildFullScreenAd?,
    val adInfo: WildAdInfo?,
    val duration: AdDuration,
    val displacedCost: Double, // 0 when the banner basis is not usable
    val barred: Boolean,       // rewarded slot blocked from swapping into a non-rewarded placement
    val chainBlocked: Boolean, // blocked from back-to-back chains
    val cacheAgeSeconds: Double?, // seconds since the ad was cached; null when not ready or cachedAtMs is unknown
    val timeToExpireSeconds: Double? = null, // TTL left, clamped at zero; null when TTL or cachedAtMs is unknown
  ) {
    /**
     * Built by the companion `name`, for example rewarded index 2 gives "rewarded_2".
     */
    val name: String get() = name(adType, index)
    val present: Boolean get() = ad != null
    /**
     * A slot whose ad is not ready counts as zero revenue.
     */
    val revenue: Double get() = ad?.revenue ?: 0.0
  }

  /**
   * Every diagnostic/config param the decision record logs: banner buffer,
   * per-slot estimates, cache ages/TTL. Per-slot params cover present slots only.
   */
  fun analyticsParams(): Map<String, String> = mutableMapOf<String, String>().apply {
    put("banner_displacement_percentage_threshold", bannerDisplacementPercentageThreshold.toString())
    put("cost_adjusted_config_banner_duration_floor_seconds", basisSettings.bannerDurationFloorSeconds.toString())
    put("banner_buffer_total_size", basisSettings.bufferSize.toString())
    put("cost_adjusted_config_duration_table_version", durationTableVersion)
    put("back_to_back_config_ads_amount", backToBackAdsAmount.toString())
    // Estimated banner revenue and duration are logged only when the basis is usable, the same
    // condition under which slots get a nonzero displaced cost.
    if (basis.usable) {
      put("banner_estimated_revenue", basis.meanRevenue.toString())
      put("banner_estimated_duration_seconds", basis.refreshSeconds.toString())
    }
    // Each raw banner revenue is logged as eCPM, for example 0.0015 becomes 1.5.
    put("banner_buffer_ecpms", bannerRevenues.joinToString(",") { ecpm(it).toString() })
    put("banner_buffer_ages", basis.offsets.joinToString(","))
    put("banner_buffer_used_size", basis.sampleCount.toString())
    secondsSinceLastBanner?.let { put("seconds_since_last_banner", it.toString()) }
    // Slots without a ready ad log no per-slot params, so their names are absent from the map.
    for (slot in present) {
      put("${slot.name}_estimated_duration_seconds", slot.duration.seconds.toString())
      put("${slot.name}_estimated_duration_source", if (slot.duration.fromTable) "table" else "fallback")
      if (slot.barred) put("${slot.name}_blacklisted", "true")
      slot.cacheAgeSeconds?.let { put("${slot.name}_cache_age_seconds", it.toString()) }
      slot.timeToExpireSeconds?.let { put("${slot.name}_time_to_expire_seconds", it.toString()) }
    }
  }

  /**
   * Recomputed on every access.
   */
  val present: List<Slot> get() = slots.filter { it.present }

  /** Name of the slot holding the given ad ("interstitial_1", "rewarded_2"), or null when no slot holds it. */
  fun nameOf(ad: IWildFullScreenAd): String? = slots.firstOrNull { it.ad === ad }?.name

  companion object {
    fun name(adType: AdType, index: Int): String =
      "${if (adType == AdType.REWARDED) "rewarded" else "interstitial"}_$index"

    /** Revenue per thousand impressions. */
    internal fun ecpm(revenue: Double): Double = revenue * 1000

    /**
     * The three banner lambdas run only when no snapshot is stored yet, so a cached snapshot skips
     * that work.
     */
    internal fun of(
      adOpportunity: AdOpportunityParams,
      config: WildAdsConfig,
      interstitialCacheController: WildFullScreenAdCacheController,
      rewardedCacheController: WildFullScreenAdCacheController,
      clock: Clock,
      bannerBasis: () -> BannerBasis,
      bannerRevenues: () -> List<Double>,
      secondsSinceLastBanner: () -> Double?,
    ): SelectionSnapshot = adOpportunity.selectionSnapshot ?: build(
      adOpportunity, config, interstitialCacheController, rewardedCacheController,
      clock, bannerBasis(), bannerRevenues(), secondsSinceLastBanner(),
    ).also { adOpportunity.selectionSnapshot = it }

    private fun build(
      adOpportunity: AdOpportunityParams,
      config: WildAdsConfig,
      interstitialCacheController: WildFullScreenAdCacheController,
      rewardedCacheController: WildFullScreenAdCacheController,
      clock: Clock,
      basis: BannerBasis,
      bannerRevenues: List<Double>,
      secondsSinceLastBanner: Double?,
    ): SelectionSnapshot {
      // Decides whether rewarded slots can be barred: only a non-rewarded placement bars them.
      val rewardedPlacement = adOpportunity.placementAdType == AdType.REWARDED
      val placementConfig =
        config.getFullscreenSpecificConfig(adOpportunity.placementId, adOpportunity.placementAdType)
      val costAdjusted = config.costAdjustedConfig
      // A single timestamp is shared by every slot, so cache ages and TTLs across slots are
      // measured from the same instant.
      val now = clock.nowMs()

      val interstitialSlots = slotsOf(costAdjusted, basis, rewardedPlacement, placementConfig, config, now,
        AdType.INTERSTITIAL, interstitialCacheController)
      // Rewarded slots are placed ahead of interstitial slots in `slots`, and that order is what
      // `nameOf` and `present` walk.
      val slots = slotsOf(costAdjusted, basis, rewardedPlacement, placementConfig, config, now,
        AdType.REWARDED, rewardedCacheController) + interstitialSlots

      return SelectionSnapshot(
        rewardedPlacement = rewardedPlacement,
        slots = slots,
        basis = basis,
        basisSettings = BannerBasisSettings(costAdjusted),
        durationTableVersion = costAdjusted.durationTableVersion,
        bannerDisplacementPercentageThreshold = costAdjusted.resolvedBannerDisplacementPercentageThreshold,
        backToBackAdsAmount = placementConfig.backToBackConfig.adsAmount,
        bannerRevenues = bannerRevenues,
        secondsSinceLastBanner = secondsSinceLastBanner,
      )
    }

    private fun slotsOf(
      costAdjusted: CostAdjustedConfig,
      basis: BannerBasis,
      rewardedPlacement: Boolean,
      placementConfig: IFullScreenPlacementConfig,
      adsConfig: WildAdsConfig,
      nowMs: Long,
      adType: AdType,
      controller: WildFullScreenAdCacheController,
    ): List<Slot> = controller.ads.mapIndexed { i, ad ->
      val ready = ad.isReady
      // Both the ad and its info are dropped for a slot whose ad is not ready, and every later
      // field keys off `cached`, so such a slot is neither barred nor chain-blocked and has no
      // timing.
      val cachedAd = ad.takeIf { ready }
      val cached = ad.adInfo.takeIf { ready }
      // A duration is resolved even for a slot whose ad is not ready, using no network name.
      val duration = AdDurationResolver.resolve(costAdjusted, adType, cached?.adNetworkName.orEmpty())
      // Displaced cost scales the banner's mean revenue by how many refresh periods the ad
      // occupies. For example, mean 0.002, duration 30 s and refresh 15 s give 0.004. Cache age is
      // elapsed time in seconds, so now 10000 ms and cachedAt 4000 ms give 6.0. Remaining TTL
      // subtracts that elapsed time from the TTL and clamps at zero, so a 5000 ms TTL after 6000
      // ms gives 0.0 instead of -1.0.
      Slot(
        adType = adType,
        index = i + 1,
        ad = cachedAd,
        adInfo = cached,
        duration = duration,
        displacedCost = if (basis.usable) basis.meanRevenue * duration.seconds / basis.refreshSeconds else 0.0,
        barred = !rewardedPlacement && adType == AdType.REWARDED && cached != null &&
          isBlocked(adsConfig, cached, placementConfig.adTypeSwapConfig.blockedAdNetworkNames,
            AdStrategySlot.SWAP),
        chainBlocked = cached != null &&
          isBlocked(adsConfig, cached, placementConfig.backToBackConfig.blockedAdNetworkNames,
            AdStrategySlot.BACK_TO_BACK),
        cacheAgeSeconds = cached?.cachedAtMs?.let { (nowMs - it) / 1000.0 },
        timeToExpireSeconds = cached?.let { it.timeToLiveMillis }?.let { ttl ->
          cached.cachedAtMs?.let { ((ttl - (nowMs - it)) / 1000.0).coerceAtLeast(0.0) }
        },
      )
    }

    // Exact match on the configured terms, then substring match on the strategy-wide blocked terms.
    private fun isBlocked(
      adsConfig: WildAdsConfig, info: WildAdInfo,
      configuredTerms: List<String>, slot: AdStrategySlot,
    ): Boolean =
      AdNetworkBlockMatcher.matchedTerm(info, configuredTerms, NetworkMatchMode.EXACT) != null ||
        AdNetworkBlockMatcher.matchedTerm(
          info,
          AdStrategyBlocks.blockedNetworkTerms(adsConfig.adNetworksBlockedFromStrategies, slot),
          NetworkMatchMode.SUBSTRING,
        ) != null
  }
}
