/*
 * Eight plain named states with no fields; ordinals follow declaration order.
 */
package adsmanager.core.mediation.strategies

enum class CostAdjustedState {
    DISABLED,
    NO_BANNER_BASIS,
    INTERSTITIAL,
    REWARDED,
    BACK_TO_BACK,
    WITHHELD_BY_FLOOR,
    NO_ALLOWED_AD,
    NO_CACHED_AD,
}
