/*
 * Holds serializable bid floor settings, with a default for every field except enabled, nested
 * settings for each floor algorithm, and a filtered view of the ad id multiplier.
 */
package adsmanager.core.configuration

import kotlinx.serialization.Serializable

@Serializable
data class BidFloorConfig(
    val enabled: Boolean,
    val baseEcpmCalculation: BaseEcpmCalculation = BaseEcpmCalculation.AUTO,
    val algorithm: BidFloorAlgorithm = BidFloorAlgorithm.DYNAMIC,
    val dynamicBidFloorConfig: DynamicBidFloorConfig = DynamicBidFloorConfig(),
    val corridorsBidFloorConfig: CorridorsBidFloorConfig = CorridorsBidFloorConfig(),
    val allowZeroBidFloor: Boolean = true,
    val ecpmUserFloorConfig: EcpmUserFloorConfig = EcpmUserFloorConfig(),
    val preserveBidFloorOnConnectionError: Boolean = false,
    val defaultBaseEcpmConfig: DefaultBaseEcpmConfig = DefaultBaseEcpmConfig(),
    val adIdMultiplier: Double? = null
) {
    /**
     * Passes adIdMultiplier through only when it is at least 1.0, so 0.8 gives null, 1.5 gives
     * 1.5, and null stays null.
     */
    internal val servedAdIdMultiplier: Double?
        get() = adIdMultiplier?.takeIf { it >= 1.0 }
}
