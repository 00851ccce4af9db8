/*
 * Pairs an upper bound in megabytes with a maximum count of cached ads.
 */
package adsmanager.core.configuration

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding needs both values present.
 */
@Serializable
data class FreeMemoryLimitStep(
    val upToMb: Long,
    val maxCachedAds: Int,
)
