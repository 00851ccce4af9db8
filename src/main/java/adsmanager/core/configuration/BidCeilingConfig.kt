package adsmanager.core.configuration

import kotlinx.serialization.Serializable

/**
 * Configuration for bid ceiling.
 */
@Serializable
public data class BidCeilingConfig(
    /** Enables bid ceiling calculation. */
    val enabled: Boolean = false,
    /** Algorithm used to compute bid ceiling. */
    val algorithm: BidCeilingAlgorithm = BidCeilingAlgorithm.MULTIPLIER,
    /** Base reference used for the calculation. */
    val baseEcpm: BidCeilingBaseEcpm = BidCeilingBaseEcpm.FIRST_CACHED,
    /** Multiplier used to calculate the ceiling. */
    val multiplier: Double = 2.0,
    /** Fixed ceiling value. */
    val fixedValue: Double = 0.0,
    /** Per-ad-unit overrides. */
    val adUnits: Map<String, BidCeilingAdUnitOverride> = emptyMap(),
)
