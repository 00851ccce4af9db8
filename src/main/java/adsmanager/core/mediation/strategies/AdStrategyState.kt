package adsmanager.core.mediation.strategies

/**
 * The outcome of a strategy's `evaluateStrategy()`: why a strategy applied or declined.
 */
enum class AdStrategyState {
    // --- Precondition failures ---

    /** The placement's ad type has no cached ad. */
    PLACEMENT_AD_TYPE_NOT_READY,

    /** The alternative ad type has no cached ad. */
    ALTERNATIVE_AD_TYPE_NOT_READY,

    /** Too few candidates remain once ads from blocked ad networks are excluded. */
    AD_NET_BLACKLISTED,

    // --- Module outcomes ---

    /** The placement's own ad is used. */
    PLACEMENT_AD_USED,

    /** `SWAP_ADS` is disabled for this placement in config. */
    SWAP_DISABLED_FOR_PLACEMENT,

    /** `SWAP_ADS` applies: a different-ad-type ad beat the placement revenue by the configured threshold. */
    SWAP_THRESHOLD_MET,

    /** `SWAP_ADS` does not beat the placement revenue at all, or not enough to pass the configured threshold. */
    SWAP_THRESHOLD_NOT_MET,

    /** `BACK_TO_BACK_ADS` is disabled for this placement (config [BackToBackConfig.enabled] off). */
    BACK_TO_BACK_DISABLED_FOR_PLACEMENT,

    /** `BACK_TO_BACK_ADS` applies: the combined revenue of the cached chain beat the placement revenue. */
    BACK_TO_BACK_THRESHOLD_MET,

    /** `BACK_TO_BACK_ADS` does not beat the placement revenue at all, or not enough to pass the configured threshold. */
    BACK_TO_BACK_THRESHOLD_NOT_MET,

    /**
     * `BACK_TO_BACK_ADS` is enabled but fewer ads are cached than [BackToBackConfig.adsAmount],
     * so a multi-ad chain cannot be assembled.
     */
    BACK_TO_BACK_NOT_ENOUGH_CACHED_ADS,

    /** The rewarded side took priority over this candidate. */
    LOST_TO_RV_PRIORITY,

    /** The alternative was used instead. */
    FALLBACK_TO_ALTERNATIVE,

    // --- Store-review guard ---

    /** The store-review guard blocked the chosen back-to-back chain. */
    BLOCKED_BY_STORE_REVIEW_GUARD,
}
