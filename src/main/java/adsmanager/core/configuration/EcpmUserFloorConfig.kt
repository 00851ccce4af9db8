package adsmanager.core.configuration

import kotlinx.serialization.Serializable

/**
 * Per-user ECPM floor settings.
 */
@Serializable
data class EcpmUserFloorConfig(
    val enabled: Boolean = false,
    val percentile: Int = 0,
    val listSize: Int = 30,
    val minHistory: Int = 5,
    val minShowPercentage: Int = 0,
)
