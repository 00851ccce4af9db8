package com.brirarix.libs.ads.core.domain.configuration

/**
 * Holds one slot identifier per ad format; no banner slot exists here.
 */
data class AmazonSlotsConfig(
    val interstitial: String,
    val rewardedVideo: String
)
