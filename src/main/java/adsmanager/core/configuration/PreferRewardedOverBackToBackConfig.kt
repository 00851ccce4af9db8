/*
 * Serializable on/off and threshold settings, off by default, with a percentage threshold type and
 * both threshold values zero.
 */
package adsmanager.core.configuration

import kotlinx.serialization.Serializable

@Serializable
data class PreferRewardedOverBackToBackConfig(
    val enabled: Boolean = false,
    val thresholdType: SwapThresholdType = SwapThresholdType.PERCENTAGE,
    val fixedThresholdValue: Double = 0.0,
    val percentageThresholdValue: Double = 0.0
)
