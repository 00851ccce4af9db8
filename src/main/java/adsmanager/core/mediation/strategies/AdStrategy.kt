/*
 * Lists the ad strategies and maps each one to the slots where it replaces one ad with another;
 * only BACK_TO_BACK_ADS and SWAP_AD return a slot.
 */
package adsmanager.core.mediation.strategies

import adsmanager.core.configuration.AdStrategySlot

enum class AdStrategy {
    DEFAULT,

    BACK_TO_BACK_ADS,

    SWAP_AD,

    BANNER_ADJUSTED,

    DURATION_ADJUSTED;

    /** Slots in which this strategy substitutes one ad for another. */
    val substitutionSlots: List<AdStrategySlot>
        get() = when (this) {
            DEFAULT -> emptyList()
            BACK_TO_BACK_ADS -> listOf(AdStrategySlot.BACK_TO_BACK)
            SWAP_AD -> listOf(AdStrategySlot.SWAP)
            // The banner and duration adjustments substitute nothing, so they return an empty list
            // like DEFAULT.
            BANNER_ADJUSTED, DURATION_ADJUSTED -> emptyList()
        }
}
