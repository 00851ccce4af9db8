package adsmanager.core.mediation.strategies

/**
 * Constant order fixes each ordinal; DEFAULT has ordinal zero.
 */
enum class AdStrategy {
    DEFAULT,

    BACK_TO_BACK_ADS,

    SWAP_AD
}
