/*
 * Groups the banner, interstitial and rewarded-video waterfall configurations so that one provider
 * lookup can cover all three.
 */
package com.eldatec.libs.ads.core.domain.configuration

data class WaterfallsConfiguration(
    val bannersWaterfallConfig: WaterfallConfiguration,
    val interstitialWaterfallConfig: WaterfallConfiguration,
    val rewardedVideoWaterfallConfig: WaterfallConfiguration
) {

    /**
     * Short-circuits, stopping at the first waterfall that lists the provider.
     */
    fun hasPlacements(providerId: String) =
        bannersWaterfallConfig.hasPlacements(providerId) ||
                interstitialWaterfallConfig.hasPlacements(providerId) ||
                rewardedVideoWaterfallConfig.hasPlacements(providerId)
}
