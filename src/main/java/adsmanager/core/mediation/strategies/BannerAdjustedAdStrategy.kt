/*
 * Chooses which cached full-screen ads to show for an ad opportunity by weighing each ad's revenue
 * against the banner revenue it would displace, and records the outcome on the opportunity.
 * evaluate takes one snapshot of both caches and the banner suppliers, turns the present slots
 * into rule candidates, and builds rule settings from the placement config and the optional
 * store-review guard. BannerAdjustedRule then returns a plan whose indices map back onto the
 * snapshot to build a report, a state and a StrategyDecision. preview runs the same path on a
 * synthetic opportunity without logging and returns only the report.
 */
package adsmanager.core.mediation.strategies

import adsmanager.core.analytics.AdOpportunityParams
import adsmanager.core.analytics.BannerAdjustedReport
import adsmanager.core.analytics.BannerAdjustedSlot
import adsmanager.core.api.AdType
import adsmanager.core.api.LogLevel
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
 * Full-screen strategy that weighs the cached interstitial and rewarded ads
 * against the banner revenue they would displace, and records the decision on
 * the opportunity's banner-adjusted report.
 */
internal class BannerAdjustedAdStrategy(
    adsConfig: WildAdsConfig,
    private val interstitialCacheController: WildFullScreenAdCacheController,
    private val rewardedCacheController: WildFullScreenAdCacheController,
    private val storeReviewGuard: StoreReviewGuard? = null,
    private val clock: Clock = SystemClock,
    private val bannerBasis: () -> BannerBasis = { ImpressionSessionTracker.bannerBasis() },
    private val bannerRevenues: () -> List<Double> = { ImpressionSessionTracker.bannerRevenues() },
    private val secondsSinceLastBanner: () -> Double? = { ImpressionSessionTracker.secondsSinceLastBanner() },
) : IFullScreenAdStrategy {

    override val NAME = AdStrategy.BANNER_ADJUSTED

    // Volatile so that a config set by onConfigurationChanged on another thread is seen by later
    // evaluations.
    @Volatile
    private var adsConfig = adsConfig

    override fun onConfigurationChanged(newConfig: WildAdsConfig) {
        adsConfig = newConfig
    }

    override fun evaluateStrategy(adOpportunity: AdOpportunityParams): StrategyDecision =
        evaluate(adOpportunity, preview = false)

    /**
     * Runs the selection for a synthetic opportunity of the given placement
     * type, without logging, and returns the resulting report.
     */
    internal fun preview(placementAdType: AdType): BannerAdjustedReport? {
        // The opportunity gets a random id and the current mediation config; evaluate writes its
        // report onto this object, which is then read back.
        val opportunity = AdOpportunityParams(
            PREVIEW_PLACEMENT,
            placementAdType,
            UUID.randomUUID(),
            adsConfig.mediation,
        )
        evaluate(opportunity, preview = true)
        // Because preview skips the disabled early return in evaluate, the report is always
        // written before this read.
        return opportunity.bannerAdjusted
    }

    private fun evaluate(adOpportunity: AdOpportunityParams, preview: Boolean): StrategyDecision {
        // Read once into a local so that a single evaluation uses one config even if
        // onConfigurationChanged runs during it.
        val config = adsConfig
        val strategyConfig = config.costAdjustedConfig.bannerAdjustedConfig
        val percentage = config.costAdjustedConfig.resolvedBannerDisplacementPercentageThreshold
        if (!strategyConfig.isEvaluated() && !preview) {
            // A preview still runs when the strategy is not evaluated.
            adOpportunity.bannerAdjustedState = CostAdjustedState.DISABLED
            // This path leaves bannerAdjusted unset and returns zero price with no show plan.
            return StrategyDecision(NAME, null, 0.0, null)
        }

        val type = adOpportunity.placementAdType
        val isRewarded = type == AdType.REWARDED
        val placementConfig = config.getFullscreenSpecificConfig(adOpportunity.placementId, type)
        val backToBackConfig = placementConfig.backToBackConfig
        // Caches, clock and banner suppliers are sampled once here, so the candidates, the plan
        // and the report all describe the same moment.
        val snapshot = SelectionSnapshot.of(
            adOpportunity, config,
            interstitialCacheController, rewardedCacheController,
            clock, bannerBasis, bannerRevenues, secondsSinceLastBanner,
        )
        val basis = snapshot.basis
        // Candidates keep the order of snapshot.present, so every index in the plan (serve,
        // interstitial, rewarded) is valid in both lists. A barred slot becomes non-viable, and a
        // chain-blocked slot becomes non-chainable.
        val candidates = snapshot.present.map {
            BannerAdjustedRule.Candidate(
                adType = it.adType,
                revenue = it.revenue,
                displacedCost = it.displacedCost,
                viable = !it.barred,
                chainable = !it.chainBlocked,
            )
        }
        val guard = storeReviewGuard
        // With no guard, all three blocks are false and nothing is restricted.
        val blocksSwapFromIntToRv = guard?.blocksSwapFromIntToRv() ?: false
        val blocksSwapFromRvToInt = guard?.blocksSwapFromRvToInt() ?: false
        val blocksBackToBackAds = guard?.blocksBackToBackAds() ?: false
        // Paired play needs back-to-back enabled in the placement config and not blocked by the
        // guard.
        val pairedPlayAllowed = backToBackConfig.enabled && !blocksBackToBackAds
        val settings = if (isRewarded) {
            // For a rewarded placement the config is cast to RewardedPlacementConfig; any other
            // type throws ClassCastException. A guard block on rewarded-to-interstitial swaps
            // turns off every setting that moves this placement toward interstitials.
            val rewardedConfig = placementConfig as RewardedPlacementConfig
            BannerAdjustedRule.Settings(
                bannerDisplacementPercentageThreshold = percentage,
                swapMultiplier = strategyConfig.swapMultiplier,
                backToBackMultiplier = strategyConfig.backToBackMultiplier,
                rewardedTwoInterstitialsEnabled = pairedPlayAllowed && !blocksSwapFromRvToInt,
                rewardedInChainEnabled = pairedPlayAllowed && backToBackConfig.allowRewardedAds,
                rewardedChainInterstitialsEnabled = !blocksSwapFromRvToInt,
                rewardedInterstitialEnabled = !blocksSwapFromRvToInt &&
                        (rewardedConfig.adTypeSwapConfig.enabled || rewardedConfig.enableFallbackToInterstitial),
                maxChainLength = backToBackConfig.adsAmount,
            )
        } else {
            // Every placement type other than REWARDED is handled as an interstitial placement.
            val interstitialConfig = placementConfig as InterstitialPlacementConfig
            // Falling back to rewarded applies only when no interstitial is cached.
            val fallbackActive = interstitialConfig.enableFallbackToRewarded &&
                    snapshot.present.none { it.adType == AdType.INTERSTITIAL }
            // Example: swap config off, fallback to rewarded on, and only rewarded ads cached;
            // fallbackActive is true, so swapEnabled is true unless the guard blocks
            // interstitial-to-rewarded swaps.
            BannerAdjustedRule.Settings(
                bannerDisplacementPercentageThreshold = percentage,
                swapMultiplier = strategyConfig.swapMultiplier,
                backToBackMultiplier = strategyConfig.backToBackMultiplier,
                swapEnabled = !blocksSwapFromIntToRv &&
                        (interstitialConfig.adTypeSwapConfig.enabled || fallbackActive),
                backToBackEnabled = pairedPlayAllowed,
                backToBackRewardedEnabled = pairedPlayAllowed && backToBackConfig.allowRewardedAds && !blocksSwapFromIntToRv,
                maxChainLength = backToBackConfig.adsAmount,
            )
        }

        // Without a usable banner basis the rule is not consulted, and the default Plan is used.
        val plan = when {
            !basis.usable -> BannerAdjustedRule.Plan()
            isRewarded -> BannerAdjustedRule.decideRewarded(candidates, settings)
            else -> BannerAdjustedRule.decideInterstitial(candidates, settings)
        }

        // When the strategy is evaluated but not enabled, the full report is still built, but the
        // decision returned below carries no ads and no price.
        val applied = strategyConfig.enabled && basis.usable
        // Plan indices are mapped into snapshot.present, which gives the served slots in serving
        // order.
        val served = plan.serve.map(snapshot.present::get)

        val decision = decisionToken(served, isRewarded)
        adOpportunity.bannerAdjusted = BannerAdjustedReport(
            enabled = strategyConfig.enabled,
            applied = applied,
            rewardedPlacement = isRewarded,
            basisUsable = basis.usable,
            decision = decision,
            reason = plan.reason?.token,
            servedSlots = served.map(SelectionSnapshot.Slot::name),
            championInterstitial = if (basis.usable && plan.interstitial >= 0) snapshot.present[plan.interstitial].index else null,
            championRewarded = if (basis.usable && plan.rewarded >= 0) snapshot.present[plan.rewarded].index else null,
            reorderFlippedInterstitial = reorderFlipped(candidates, AdType.INTERSTITIAL, plan.interstitial, basis.usable),
            reorderFlippedRewarded = reorderFlipped(candidates, AdType.REWARDED, plan.rewarded, basis.usable),
            swapGate = plan.swapGate.toReported(),
            backToBackGate = plan.backToBackGate.toReported(),
            swapMultiplier = strategyConfig.swapMultiplier,
            backToBackMultiplier = strategyConfig.backToBackMultiplier,
            slots = snapshot.slots.map { slot ->
                val present = snapshot.present.indexOf(slot).takeIf { it >= 0 }
                // value and eligible are filled only for present slots with a usable basis.
                // eligible is also set only for interstitial placements: the candidate must be
                // viable and its revenue must clear the floor against its displaced cost at the
                // resolved percentage threshold.
                BannerAdjustedSlot(
                    adType = slot.adType,
                    index = slot.index,
                    present = slot.present,
                    ad = slot.ad,
                    durationSeconds = if (slot.present) slot.duration.seconds else null,
                    durationFromTable = if (slot.present) slot.duration.fromTable else null,
                    value = present?.let { candidates[it].value }
                        .takeIf { basis.usable },
                    eligible = present?.let { candidates[it] }
                        ?.takeIf { basis.usable && !isRewarded }
                        ?.let { c ->
                            c.viable && BannerAdjustedRule.clearsFloor(c.revenue, c.displacedCost, percentage)
                        },
                    blacklisted = slot.barred,
                    cacheAgeSeconds = slot.cacheAgeSeconds,
                )
            },
        )
        // The state is recorded even when the strategy is not applied, which keeps the report and
        // state in step.
        adOpportunity.bannerAdjustedState = state(basis.usable, plan, served, snapshot.present.isEmpty())

        // Preview calls skip the log line.
        if (!preview) WildLogger.log("[Show] banner adjusted decided placement_ad_type=$type applied=$applied decision=$decision reason=${plan.reason?.token ?: "none"}", LogLevel.DEBUG)
        if (!applied) return StrategyDecision(NAME, null, 0.0, null)

        // Served slots without an ad are dropped before the show plan and price are built.
        val ads = served.mapNotNull { it.ad }
        // No ads gives no plan, one ad is shown alone, and two or more form a chain that uses the
        // back-to-back skip and force-close timings.
        val showPlan = when (ads.size) {
            0 -> null
            1 -> ShowPlan.Single(ads.single())
            else -> ShowPlan.Chain(ads, backToBackConfig.secondsToSkip, backToBackConfig.forceCloseDelaySeconds)
        }
        // The price is the sum over all served ads; for example, ads with revenue 0.02 and 0.015
        // give 0.035.
        val price = ads.sumOf { it.revenue }
        // The last flag is true only when the rule withheld every ad because of the floor.
        return StrategyDecision(
            NAME,
            null,
            price,
            showPlan,
            true,
            plan.reason == BannerAdjustedRule.Reason.FLOORED_ALL,
        )
    }

    // Builds the report token from how many slots were served and their type, with separate no-ad
    // tokens for rewarded and other placements.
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
     * Whether the highest-revenue viable candidate of the given type differs
     * from the plan's champion. Null when the basis is unusable, no champion
     * was picked, or fewer than two candidates of that type are present.
     */
    private fun reorderFlipped(
        candidates: List<BannerAdjustedRule.Candidate>,
        adType: AdType,
        champion: Int,
        basisUsable: Boolean,
    ): Boolean? {
        // The champion index refers to the candidate list, which shares indices with
        // snapshot.present.
        if (!basisUsable || champion < 0) return null
        val present = candidates.count { it.adType == adType }
        if (present < 2) return null
        // Example: interstitials at indices 0 (revenue 0.01) and 1 (revenue 0.03), both viable,
        // with champion 0; the best is 1, so the result is true. If no candidate of that type is
        // viable, the maximum is null and the result is also true.
        val viable = candidates.indices
            .filter { candidates[it].adType == adType && candidates[it].viable }
        return viable.maxByOrNull { candidates[it].revenue } != champion
    }

    private fun state(
        basisUsable: Boolean,
        plan: BannerAdjustedRule.Plan,
        served: List<SelectionSnapshot.Slot>,
        nothingCached: Boolean,
    ): CostAdjustedState = when {
        // The order of the branches sets priority: an unusable basis wins first, then any served
        // ads, then a floor withholding, and only then an empty or a disallowed cache.
        !basisUsable -> CostAdjustedState.NO_BANNER_BASIS
        served.size > 1 -> CostAdjustedState.BACK_TO_BACK
        served.size == 1 -> if (served.single().adType == AdType.REWARDED) CostAdjustedState.REWARDED
        else CostAdjustedState.INTERSTITIAL
        plan.reason == BannerAdjustedRule.Reason.FLOORED_ALL -> CostAdjustedState.WITHHELD_BY_FLOOR
        nothingCached -> CostAdjustedState.NO_CACHED_AD
        else -> CostAdjustedState.NO_ALLOWED_AD
    }

    /** The gate's result, or `null` when the gate was not evaluated. */
    private fun BannerAdjustedRule.Gate.toReported(): Boolean? =
        if (evaluated) passed else null

    private companion object {
        // Placement id used for preview requests.
        const val PREVIEW_PLACEMENT = ""
    }
}
