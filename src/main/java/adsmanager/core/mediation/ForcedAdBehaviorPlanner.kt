/*
 * Turns a debug forced ad behavior into either a replacement StrategyDecision or a Skipped outcome
 * that names why it cannot be forced. plan dispatches on the behavior, and each branch builds its
 * decision only from what is already cached: the ads of the placement's own type, the ads of the
 * other type and, for display errors, the currently selected decision. The object holds no state,
 * so calls may come in any order. ForcedDisplayFailureAd reads the error message constant defined
 * here.
 */
package adsmanager.core.mediation

import adsmanager.core.api.AdType
import adsmanager.core.configuration.BackToBackConfig
import adsmanager.core.debug.ForcedAdBehavior
import adsmanager.core.mediation.strategies.AdStrategy
import adsmanager.core.mediation.strategies.AdStrategyState
import adsmanager.core.mediation.strategies.ShowPlan
import adsmanager.core.mediation.strategies.StrategyDecision

/** Resolves a [ForcedAdBehavior] override into a concrete plan, or a skip reason. */
internal object ForcedAdBehaviorPlanner {

    /**
     * Applied carries the decision to act on; Skipped carries a short snake_case reason for not
     * forcing.
     */
    sealed interface Outcome {
        data class Applied(val decision: StrategyDecision) : Outcome
        data class Skipped(val reason: String) : Outcome
    }

    /** Builds the outcome that forces [behavior], or null for [ForcedAdBehavior.NONE]. */
    fun plan(
        behavior: ForcedAdBehavior,
        placementAdType: AdType,
        selected: StrategyDecision?,
        placementTypeAds: List<IWildFullScreenAd>,
        otherTypeAds: List<IWildFullScreenAd>,
        backToBackConfig: BackToBackConfig
    ): Outcome? = when (behavior) {
        // NONE yields null rather than an Outcome, so a null result means nothing is forced.
        ForcedAdBehavior.NONE -> null
        ForcedAdBehavior.NOT_WORTH_SHOWING -> notWorthShowing(placementAdType, placementTypeAds, otherTypeAds)
        ForcedAdBehavior.DISPLAY_ERROR -> displayError(selected, placementTypeAds, otherTypeAds)
        ForcedAdBehavior.BACK_TO_BACK -> backToBack(placementTypeAds, otherTypeAds, backToBackConfig)
        ForcedAdBehavior.AD_SWAP -> swap(otherTypeAds)
    }

    private fun notWorthShowing(
        placementAdType: AdType,
        placementTypeAds: List<IWildFullScreenAd>,
        otherTypeAds: List<IWildFullScreenAd>
    ): Outcome =
        when {
            // The placement type is checked first, so a non-interstitial placement is skipped even
            // when ads are cached.
            placementAdType != AdType.INTERSTITIAL -> Outcome.Skipped("interstitial_placements_only")
            // Any cached ad of either type is enough; the decision carries no plan and zero
            // revenue.
            placementTypeAds.isNotEmpty() || otherTypeAds.isNotEmpty() -> Outcome.Applied(
                StrategyDecision(AdStrategy.BANNER_ADJUSTED, null, 0.0, null, true, true)
            )

            else -> Outcome.Skipped("no_ad_cached")
        }

    /** Wraps a cached ad so that showing it reports a display failure. */
    private fun displayError(
        selected: StrategyDecision?,
        placementTypeAds: List<IWildFullScreenAd>,
        otherTypeAds: List<IWildFullScreenAd>
    ): Outcome {
        // Preference order is the selected plan's first ad, then the first placement-type ad, then
        // the first other-type ad.
        val ad = selected?.plan?.ads?.firstOrNull()
            ?: placementTypeAds.firstOrNull()
            ?: otherTypeAds.firstOrNull()
        return if (ad == null) {
            Outcome.Skipped("no_ad_cached")
        } else {
            // Keeps the selected strategy and state when present, falling back to DEFAULT and a
            // null state; revenue comes from the wrapped ad.
            Outcome.Applied(
                StrategyDecision(
                    strategy = selected?.strategy ?: AdStrategy.DEFAULT,
                    state = selected?.state,
                    revenue = ad.revenue,
                    plan = ShowPlan.Single(ForcedDisplayFailureAd(ad))
                )
            )
        }
    }

    private fun swap(otherTypeAds: List<IWildFullScreenAd>): Outcome {
        // Only other-type ads qualify; placement-type ads are never used for a swap.
        val crossAd = otherTypeAds.firstOrNull()
        return if (crossAd == null) {
            Outcome.Skipped("no_other_type_ad_cached")
        } else {
            Outcome.Applied(
                StrategyDecision(
                    strategy = AdStrategy.SWAP_AD,
                    state = AdStrategyState.SWAP_THRESHOLD_MET,
                    revenue = crossAd.revenue,
                    plan = ShowPlan.Single(crossAd)
                )
            )
        }
    }

    /** Forces a chain from what is cached, with at least two creatives. */
    private fun backToBack(
        placementTypeAds: List<IWildFullScreenAd>,
        otherTypeAds: List<IWildFullScreenAd>,
        backToBackConfig: BackToBackConfig
    ): Outcome {
        // Other-type ads come first, so they fill the chain before placement-type ones.
        val cached = otherTypeAds + placementTypeAds
        // An adsAmount of 0 or 1 still requests two. With adsAmount 3, one other-type ad and four
        // placement ads, the chain is [other, p1, p2].
        val ads = cached.take(backToBackConfig.adsAmount.coerceAtLeast(2))
        // take returns fewer ads when fewer are cached, so a single cached ad in total leads to a
        // skip.
        return if (ads.size < 2) {
            Outcome.Skipped("fewer_than_two_ads_cached")
        } else {
            Outcome.Applied(
                StrategyDecision(
                    strategy = AdStrategy.BACK_TO_BACK_ADS,
                    state = AdStrategyState.BACK_TO_BACK_THRESHOLD_MET,
                    revenue = ads.sumOf { it.revenue },
                    plan = ShowPlan.Chain(
                        ads = ads,
                        secondsToSkip = backToBackConfig.secondsToSkip,
                        forceCloseDelaySeconds = backToBackConfig.forceCloseDelaySeconds
                    )
                )
            )
        }
    }

    /**
     * Used as the AdPresentationFailed message reported by ForcedDisplayFailureAd.
     */
    const val FORCED_DISPLAY_ERROR_MESSAGE = "debug-forced display failure"
}
