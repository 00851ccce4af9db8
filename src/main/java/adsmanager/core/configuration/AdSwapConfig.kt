/*
 * Holds serializable ad-swap settings: an on/off flag, a threshold mode with fixed and percentage
 * values, a weight, and blocked network names mapped to AdNetwork values on request.
 */
package adsmanager.core.configuration

import adsmanager.core.api.AdNetwork
import kotlinx.serialization.Serializable

/**
 * Only enabled lacks a default, so decoding input that omits the other fields yields PERCENTAGE
 * mode with a 0.15 percentage value.
 */
@Serializable
data class AdSwapConfig(
    val enabled: Boolean,
    val thresholdType: SwapThresholdType = SwapThresholdType.PERCENTAGE,
    val fixedThresholdValue: Double = 0.01,
    val percentageThresholdValue: Double = 0.15,
    val blockedAdNetworkNames: List<String> = emptyList(),
    val weight: Double = 1.0
) {
    // Maps the blocked network names to AdNetwork values
    fun blockedAdNetworks(): List<AdNetwork> = blockedAdNetworkNames.map { AdNetwork.fromString(it) }
}
