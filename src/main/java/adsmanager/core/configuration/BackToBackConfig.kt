package adsmanager.core.configuration

import adsmanager.core.api.AdNetwork
import kotlinx.serialization.Serializable

/**
 * Every field except enabled has a default, so serialized input may omit them and
 * kotlinx.serialization fills in these values.
 */
@Serializable
data class BackToBackConfig(
    val enabled: Boolean,
    val thresholdType: SwapThresholdType = SwapThresholdType.PERCENTAGE,
    val adsAmount: Int = 2,
    val secondsToSkip: Int = 5,
    val forceCloseDelaySeconds: Int = 35,
    val fixedThresholdValue: Double = 0.01,
    val percentageThresholdValue: Double = 0.15,
    val blockedAdNetworkNames: List<String> = emptyList(),
    val allowRewardedAds: Boolean = false,
    val weight: Double = 1.0
) {
    /**
     * Converts the names again on every call, keeping their order and any duplicates, and an empty
     * list gives an empty list.
     */
    fun blockedAdNetworks(): List<AdNetwork> = blockedAdNetworkNames.map { AdNetwork.fromString(it) }

}
