/*
 * Groups four waterfall configurations, one per ad format: banners, interstitials, rewarded videos
 * and native.
 */
package com.brirarix.libs.ads.core.domain.configuration

data class WaterfallsConfiguration(
    val bannersWaterfallConfig: WaterfallConfiguration,
    val interstitialWaterfallConfig: WaterfallConfiguration,
    val rewardedVideoWaterfallConfig: WaterfallConfiguration,
    val nativeWaterfallConfig: WaterfallConfiguration) {

    companion object {
        /**
         * Being a getter, each read builds a fresh instance from four empty WaterfallConfiguration
         * defaults.
         */
        val defaultConfig: WaterfallsConfiguration
            get() = WaterfallsConfiguration(
                bannersWaterfallConfig = WaterfallConfiguration.defaultConfig,
                interstitialWaterfallConfig = WaterfallConfiguration.defaultConfig,
                rewardedVideoWaterfallConfig = WaterfallConfiguration.defaultConfig,
                nativeWaterfallConfig = WaterfallConfiguration.defaultConfig)
    }

    /**
     * True if any format's waterfall lists the provider; the chain stops at the first match, and
     * the all-empty default always gives false.
     */
    fun hasPlacements(providerId: String) = bannersWaterfallConfig.hasPlacements(providerId)
            || interstitialWaterfallConfig.hasPlacements(providerId)
            || rewardedVideoWaterfallConfig.hasPlacements(providerId)
            || nativeWaterfallConfig.hasPlacements(providerId)
}
