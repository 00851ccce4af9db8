/*
 * Serializable memory thresholds for starting the SDK and showing each ad format, with every
 * minimum defaulting to zero.
 */
package adsmanager.core.configuration

import kotlinx.serialization.Serializable

@Serializable
data class MemoryConfig(
    val enabled: Boolean,
    val minimumMemoryToInitSdk: Int = 0,
    val minimumTotalMemoryToInitSdk: Int = 0,
    val minimumMemoryToShowInterstitial: Int = 0,
    val minimumMemoryToShowRewarded: Int = 0,
    val minimumMemoryToShowBanner: Int = 0
)
