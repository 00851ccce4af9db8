/*
 * Groups the rewarded video, interstitial and banner configurations into one value.
 */
package com.eldatec.libs.ads.core.domain.configuration

data class MediaTypes(
        val rewardedVideosConfig: RewardedVideosConfig,
        val interstitialsConfig: InterstitialsConfig,
        val bannersConfig: BannersConfig
)
