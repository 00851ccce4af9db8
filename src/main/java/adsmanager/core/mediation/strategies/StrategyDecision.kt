package adsmanager.core.mediation.strategies

/**
 * What one strategy decided for an ad opportunity: its state, the revenue it would earn and the
 * ads it would show. [applied] marks a cost-adjusted decision that took effect; [withheld] means
 * no ad is shown and the opportunity is reported as withheld.
 */
internal data class StrategyDecision(
    val strategy: AdStrategy,
    val state: AdStrategyState?,
    val revenue: Double,
    val plan: ShowPlan?,
    val applied: Boolean = false,
    val withheld: Boolean = false,
    /** The revenue weighted by the strategy's configured weight, for comparing strategies. */
    val weightedRevenue: Double = revenue,
)
