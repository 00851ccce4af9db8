/*
 * Serializable settings for one ad unit; only adUnitId must be supplied, the two enable flags
 * default true and the other three default false.
 */
package adsmanager.core.configuration

import kotlinx.serialization.Serializable

@Serializable
data class AdUnitConfig(
    val adUnitId: String,
    val isEnabled: Boolean = true,
    val isEnabledWithBidFloor: Boolean = true,
    val disableMaxAutoRetries: Boolean = false,
    val disableMaxB2bLoad: Boolean = false,
    val isBannerBidFloorUnit: Boolean = false
)
