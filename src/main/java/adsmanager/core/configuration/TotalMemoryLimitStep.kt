/*
 * One serializable memory tier: a megabyte upper bound paired with its cached-ad cap.
 */
package adsmanager.core.configuration

import kotlinx.serialization.Serializable

@Serializable
data class TotalMemoryLimitStep(
    val upToMb: Long,
    val maxCachedAds: Int
)
