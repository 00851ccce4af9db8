/*
 * Decides which cached fullscreen ads to show for an ad opportunity: nothing, one ad, or a
 * back-to-back chain. It snapshots the interstitial and rewarded caches into slots and derives
 * swap and back-to-back toggles from the placement config and the optional store-review guard. It
 * then turns the slots into rule candidates and lets DurationAdjustedRule.decide pick indices,
 * which map back to snapshot slots. Past the isEvaluated gate, each evaluation writes a report and
 * a state onto the opportunity, while a show plan is returned only when the config applies to the
 * placement's ad type.
 */
package adsmanager.core.mediation.strategies

import adsmanager.core.analytics.AdOpportunityParams
import adsmanager.core.analytics.DurationAdjustedReport
import adsmanager.core.api.AdType
import adsmanager.core.api.LogLevel
import adsmanager.core.configuration.IFullScreenPlacementConfig
import adsmanager.core.configuration.InterstitialPlacementConfig
import adsmanager.core.configuration.RewardedPlacementConfig
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.internal.Clock
import adsmanager.core.internal.SystemClock
import adsmanager.core.mediation.ImpressionSessionTracker
import adsmanager.core.mediation.WildFullScreenAdCacheController
import adsmanager.core.utils.WildLogger
import java.util.UUID

/**
 * Duration-adjusted show strategy. It reads the cached fullscreen candidates,
 * scores them with [DurationAdjustedRule] and serves either a single ad or a
 * back-to-back chain.
 *
 * Strategy-specific tunables come from
 * `costAdjustedConfig.durationAdjustedConfig.*`; back-to-back and swap toggles
 * are gated by the placement config and the optional [StoreReviewGuard].
 *
 * Every evaluation writes a [DurationAdjustedReport] to the AdOpportunity.
 */
internal class DurationAdjustedAdStrategy(
  adsConfig: WildAdsConfig,
  private val interstitialCacheController: WildFullScreenAdCacheController,
  private val rewardedCacheController: WildFullScreenAdCacheController,
  private val storeReviewGuard: StoreReviewGuard? = null,
  private val clock: Clock = SystemClock,
  private val bannerBasis: () -> BannerBasis = ImpressionSessionTracker::bannerBasis,
  private val bannerRevenues: () -> List<Double> = ImpressionSessionTracker::bannerRevenues,
  private val secondsSinceLastBanner: () -> Double? = ImpressionSessionTracker::secondsSinceLastBanner,
) : IFullScreenAdStrategy {

  /**
   * Volatile so that a config replaced on another thread through onConfigurationChanged is seen by
   * the next evaluation; evaluate copies it into a local so one evaluation reads a single config
   * throughout.
   */
  @Volatile
  private var adsConfig: WildAdsConfig = adsConfig

  override val NAME = AdStrategy.DURATION_ADJUSTED

  override fun evaluateStrategy(adOpportunity: AdOpportunityParams): StrategyDecision =
    evaluate(adOpportunity, preview = false)

  override fun onConfigurationChanged(newConfig: WildAdsConfig) {
    adsConfig = newConfig
  }

  /**
   * Runs the same evaluation as [evaluateStrategy] in preview mode (no
   * decision log) on a probe opportunity and returns the resulting report.
   */
  internal fun preview(placementAdType: AdType): DurationAdjustedReport? {
    // evaluate writes its report onto the opportunity instead of returning it, so the report is
    // read back from this probe, which carries the preview placement id and a fresh random
    // opportunity id.
    val probe = AdOpportunityParams(
      placementId = PREVIEW_PLACEMENT,
      placementAdType = placementAdType,
      opportunityId = UUID.randomUUID(),
      mediationId = adsConfig.mediation,
    )
    evaluate(probe, preview = true)
    // Preview skips the isEvaluated gate, so evaluate always reaches the step that writes this
    // report.
    return probe.durationAdjusted
  }

  private fun evaluate(adOpportunity: AdOpportunityParams, preview: Boolean): StrategyDecision {
    val adsConfig = adsConfig
    val costCfg = adsConfig.costAdjustedConfig
    val durationCfg = costCfg.durationAdjustedConfig
    // With isEvaluated off, a real opportunity gets DISABLED state and an empty zero-revenue
    // decision, and no report is written; preview ignores the flag.
    if (!durationCfg.isEvaluated && !preview) {
      adOpportunity.durationAdjustedState = CostAdjustedState.DISABLED
      return StrategyDecision(NAME, null, 0.0, null)
    }

    val placementAdType = adOpportunity.placementAdType
    val rewardedPlacement = placementAdType == AdType.REWARDED
    val placementConfig = adsConfig.getFullscreenSpecificConfig(
      adOpportunity.placementId,
      placementAdType,
    )
    // The order of the present slots defines the indices that the rule's serve, champion, bundle
    // and verdicts refer to, so this list must stay unchanged until the report is built.
    val slots = SelectionSnapshot.of(
      adOpportunity,
      adsConfig,
      interstitialCacheController,
      rewardedCacheController,
      clock,
      bannerBasis,
      bannerRevenues,
      secondsSinceLastBanner,
    )
    val snapshot = slots.present
    val toggles = toggles(placementConfig, rewardedPlacement, snapshot)
    val params = DurationAdjustedRule.Params(
      exponentialHalfLifeSeconds = durationCfg.resolvedExponentialHalfLifeSeconds,
      decayShape = durationCfg.resolvedDecayShape,
      hyperbolicHalfLifeSeconds = durationCfg.resolvedHyperbolicHalfLifeSeconds,
      backToBackExtraAdTimePenaltySeconds = durationCfg.resolvedBackToBackExtraAdTimePenaltySeconds,
      bannerDisplacementPercentageThreshold = costCfg.resolvedBannerDisplacementPercentageThreshold,
      maxChainLength = placementConfig.backToBackConfig.adsAmount,
    )

    // Candidates are built in snapshot order so that each index the plan returns resolves through
    // snapshot[index].
    val candidates = snapshot.map {
      DurationAdjustedRule.Candidate(
        rewarded = it.adType == AdType.REWARDED,
        revenue = it.revenue,
        durationSeconds = it.duration.seconds,
        displacedCost = it.displacedCost,
        barred = it.barred,
        chainBlocked = it.chainBlocked,
      )
    }
    val plan = DurationAdjustedRule.decide(candidates, rewardedPlacement, toggles, params)
    val served = plan.serve.map { snapshot[it] }

    // Rewarded placements need enabledForRewardedPlacement as well. For example, a rewarded
    // placement with enabled=true and enabledForRewardedPlacement=false gives applied=false: the
    // report and state are still recorded, but nothing is shown.
    val applied = durationCfg.enabled && (!rewardedPlacement || durationCfg.enabledForRewardedPlacement)
    val report = DurationAdjustedReport(
      enabled = durationCfg.enabled,
      applied = applied,
      swapEnabled = toggles.swap,
      intIntEnabled = toggles.intInt,
      intRvEnabled = toggles.intRv,
      rvRvEnabled = toggles.rvRv,
      decision = decisionToken(served, rewardedPlacement),
      reason = plan.reason.token,
      servedSlots = served.map { it.name },
      championSlot = plan.champion?.let { snapshot[it].name },
      bundleScore = plan.bundle?.score,
      bundleSlots = plan.bundle?.ads?.map { snapshot[it].name }.orEmpty(),
      chainsEvaluated = plan.chainsEvaluated,
      backToBackWithRewardedEnabled = placementConfig.backToBackConfig.enabled &&
        placementConfig.backToBackConfig.allowRewardedAds,
      exponentialHalfLifeSeconds = params.exponentialHalfLifeSeconds,
      decayShape = params.decayShape.token,
      hyperbolicHalfLifeSeconds = params.hyperbolicHalfLifeSeconds,
      backToBackExtraAdTimePenaltySeconds = params.backToBackExtraAdTimePenaltySeconds,
      paramClamped = durationCfg.anyParamClamped ||
        costCfg.bannerDisplacementPercentageThresholdClamped,
      slots = snapshot.mapIndexed { index, slot ->
        DurationAdjustedReport.Slot(slot.name, plan.verdicts[index].score, plan.verdicts[index].eligible)
      },
    )
    // Written before the applied check, so an evaluation that is not applied still records what
    // the rule would have chosen.
    adOpportunity.durationAdjusted = report
    adOpportunity.durationAdjustedState = state(plan.reason, served)

    if (!preview) {
      WildLogger.log("[Show] duration adjusted decided placement_ad_type=$placementAdType" +
        " applied=$applied decision=${report.decision} reason=${report.reason}", LogLevel.DEBUG)
    }

    // Not applied returns the same empty, zero-revenue decision as the disabled path.
    if (!applied) return StrategyDecision(NAME, null, 0.0, null)

    // One ad → single playback. Several → a back-to-back chain.
    val ads = served.mapNotNull { it.ad }
    // Served slots without a loaded ad are dropped above, so the plan is built from the ads that
    // remain. For example, two served slots with one ad give a Single plan, not a Chain.
    val plannedDisplay: ShowPlan? = when {
      ads.isEmpty() -> null
      ads.size == 1 -> ShowPlan.Single(ads.single())
      else -> {
        val bt = placementConfig.backToBackConfig
        ShowPlan.Chain(
          ads = ads,
          secondsToSkip = bt.secondsToSkip,
          forceCloseDelaySeconds = bt.forceCloseDelaySeconds,
        )
      }
    }
    // Expected revenue is the sum of the served ads' revenues; the last flag is true only when the
    // rule withheld on its floor.
    return StrategyDecision(
      NAME,
      null,
      ads.sumOf { it.revenue },
      plannedDisplay,
      true,
      plan.reason == DurationAdjustedRule.Reason.FLOOR,
    )
  }

  /**
   * Decision token for the report: `b2b` for a chain, `rv` / `int` for a single
   * served ad; with nothing served, `no_fill` on a rewarded placement and
   * `no_video` otherwise.
   */
  private fun decisionToken(
    served: List<SelectionSnapshot.Slot>,
    rewardedPlacement: Boolean,
  ): String = when {
    served.size > 1 -> "b2b"
    served.size == 1 -> if (served.single().adType == AdType.REWARDED) "rv" else "int"
    rewardedPlacement -> "no_fill"
    else -> "no_video"
  }

  /**
   * Served count takes precedence, as in decisionToken; the rule's reason only picks the state
   * when nothing was served. For example, FLOOR gives WITHHELD_BY_FLOOR, EMPTY_CACHE gives
   * NO_CACHED_AD, and any other reason gives NO_ALLOWED_AD.
   */
  private fun state(
    reason: DurationAdjustedRule.Reason,
    served: List<SelectionSnapshot.Slot>,
  ): CostAdjustedState = when {
    served.size > 1 -> CostAdjustedState.BACK_TO_BACK
    served.size == 1 -> if (served.single().adType == AdType.REWARDED) {
      CostAdjustedState.REWARDED
    } else {
      CostAdjustedState.INTERSTITIAL
    }
    reason == DurationAdjustedRule.Reason.FLOOR -> CostAdjustedState.WITHHELD_BY_FLOOR
    reason == DurationAdjustedRule.Reason.EMPTY_CACHE -> CostAdjustedState.NO_CACHED_AD
    else -> CostAdjustedState.NO_ALLOWED_AD
  }

  /**
   * Resolves the swap and back-to-back toggles from the placement config and the
   * store-review guard. The fallback to the other ad type counts as a swap when
   * no slot of the placement's own ad type is present in the snapshot.
   */
  private fun toggles(
    placementConfig: IFullScreenPlacementConfig,
    rewardedPlacement: Boolean,
    snapshot: List<SelectionSnapshot.Slot>,
  ): DurationAdjustedRule.Toggles {
    val bt = placementConfig.backToBackConfig
    // A missing guard never blocks, since the null-safe call compared with true yields false.
    val backToBackBreakerOn = storeReviewGuard?.blocksBackToBackAds() == true
    val configEnabled = bt.enabled && !backToBackBreakerOn
    val b2bInt = configEnabled
    val b2bRv = configEnabled && bt.allowRewardedAds
    return if (rewardedPlacement) {
      // Precondition: a rewarded placement's config is a RewardedPlacementConfig; otherwise this
      // cast throws ClassCastException.
      val cfg = placementConfig as RewardedPlacementConfig
      val swapBreakerOn = storeReviewGuard?.blocksSwapFromRvToInt() == true
      // Fallback counts as a swap only when the snapshot has no rewarded slot. For example, with
      // swap config off, fallback on and only interstitials cached, swap is true.
      val fallback = cfg.enableFallbackToInterstitial &&
        snapshot.none { it.adType == AdType.REWARDED }
      // The RV-to-INT swap breaker also turns off the intInt and intRv chains, because both put
      // interstitials on a rewarded placement; rvRv depends only on back-to-back and
      // allowRewardedAds.
      DurationAdjustedRule.Toggles(
        swap = !swapBreakerOn && (cfg.adTypeSwapConfig.enabled || fallback),
        intInt = b2bInt && !swapBreakerOn,
        intRv = b2bRv && !swapBreakerOn,
        rvRv = b2bRv,
      )
    } else {
      // Precondition: a non-rewarded placement's config is an InterstitialPlacementConfig;
      // otherwise this cast throws ClassCastException.
      val cfg = placementConfig as InterstitialPlacementConfig
      val swapBreakerOn = storeReviewGuard?.blocksSwapFromIntToRv() == true
      val fallback = cfg.enableFallbackToRewarded &&
        snapshot.none { it.adType == AdType.INTERSTITIAL }
      // Mirrors the rewarded case: the INT-to-RV swap breaker turns off the chains that bring
      // rewarded ads onto an interstitial placement, leaving intInt.
      DurationAdjustedRule.Toggles(
        swap = !swapBreakerOn && (cfg.adTypeSwapConfig.enabled || fallback),
        intInt = b2bInt,
        intRv = b2bRv && !swapBreakerOn,
        rvRv = b2bRv && !swapBreakerOn,
      )
    }
  }

  private companion object {
    const val PREVIEW_PLACEMENT = ""
  }
}
