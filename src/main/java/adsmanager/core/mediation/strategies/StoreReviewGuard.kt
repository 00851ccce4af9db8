package adsmanager.core.mediation.strategies

import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.mediation.WildAdInfo

/**
 * Holds back ad-type swaps and back-to-back chains, each as configured, while the guard is
 * armed. The guard opens once a paying full-screen ad has been cached, and [rearm] closes it
 * again. A disabled guard never holds anything back.
 */
internal class StoreReviewGuard(adsConfig: WildAdsConfig) {

    @Volatile
    private var config = adsConfig.storeReviewGuardConfig

    @Volatile
    var isOpen: Boolean = false
        private set

    fun onConfigurationChanged(newConfig: WildAdsConfig) {
        config = newConfig.storeReviewGuardConfig
    }

    fun onFullScreenAdCached(adInfo: WildAdInfo) {
        if (adInfo.revenue > 0.0) isOpen = true
    }

    fun rearm() {
        isOpen = false
    }

    fun blocksSwapFromRvToInt(): Boolean = holds(config.swapFromRvToInt)

    fun blocksSwapFromIntToRv(): Boolean = holds(config.swapFromIntToRv)

    fun blocksBackToBackAds(): Boolean = holds(config.backToBackAds)

    private fun holds(flag: Boolean): Boolean = config.enabled && !isOpen && flag
}
