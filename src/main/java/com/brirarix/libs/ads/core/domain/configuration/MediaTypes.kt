/*
 * Bundles the rewarded-video, interstitial, banner and native settings into one immutable value.
 */
package com.brirarix.libs.ads.core.domain.configuration

data class MediaTypes(
    val rewardedVideosConfig: RewardedVideosConfig,
    val interstitialsConfig: InterstitialsConfig,
    val bannersConfig: BannersConfig,
    val nativesConfig: NativesConfig
)
