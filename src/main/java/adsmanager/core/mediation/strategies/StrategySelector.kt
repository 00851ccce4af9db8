package adsmanager.core.mediation.strategies

import adsmanager.core.analytics.AdOpportunityParams
import adsmanager.core.configuration.WildAdsConfig

/**
 * Picks one decision among the strategies' decisions for an ad opportunity (Default, Swap, BackToBack,
 * BannerAdjusted, DurationAdjusted, in that order).
 */
internal object StrategySelector {
    /**
     * A cost-adjusted decision that took effect wins; otherwise the decision with a plan (or a withheld one)
     * and the highest weighted revenue, the earlier strategy on a tie. Null when none can act.
     */
    fun select(
        decisions: List<StrategyDecision>,
        adOpportunity: AdOpportunityParams,
        adsConfig: WildAdsConfig?,
    ): StrategyDecision? {
        decisions.firstOrNull { it.applied }?.let { return it }
        var best: StrategyDecision? = null
        for (decision in decisions) {
            if (decision.plan == null && !decision.withheld) continue
            if (best == null || decision.weightedRevenue > best.weightedRevenue) best = decision
        }
        return best
    }
}
