package adsmanager.core.configuration

import kotlinx.serialization.Serializable

/**
 * Per-adUnit overrides for [BidCeilingConfig].
 *
 * Nullable fields mean "inherit this value from the global [BidCeilingConfig]".
 */
@Serializable
data class BidCeilingAdUnitOverride(
    val enabled: Boolean? = null,
    val algorithm: BidCeilingAlgorithm? = null,
    val baseEcpm: BidCeilingBaseEcpm? = null,
    val multiplier: Double? = null,
    val fixedValue: Double? = null,
) {
    /** Applies this override's non-null fields on top of [base], returning a new [BidCeilingConfig]. */
    fun toConfig(base: BidCeilingConfig): BidCeilingConfig = BidCeilingConfig(
        enabled ?: base.enabled,
        algorithm ?: base.algorithm,
        baseEcpm ?: base.baseEcpm,
        multiplier ?: base.multiplier,
        fixedValue ?: base.fixedValue,
    )
}
