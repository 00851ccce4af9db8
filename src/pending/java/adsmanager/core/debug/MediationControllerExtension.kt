package adsmanager.core.debug

import adsmanager.core.api.AdType
import adsmanager.core.mediation.MediationController
import adsmanager.core.mediation.WildAdInfo

/**
 * Returns the wrapper information for the specific [adType] ad with the specified [adUnitId]
 */
fun MediationController.getSpecificAdInfo(adUnitId: String, adType: AdType): WildAdInfo? {
    return when (adType) {
        // Only the first cached ad with a matching unit id counts. A missing controller or cache
        // gives null.
        AdType.REWARDED -> rewardedController?.ads?.firstOrNull { ad -> ad.adUnitId == adUnitId }?.adInfo
        AdType.INTERSTITIAL -> interstitialController?.ads?.firstOrNull { ad -> ad.adUnitId == adUnitId }?.adInfo
        // Banners have no cached wrapper info here, so this always returns null.
        AdType.BANNER -> null
    }
}

/**
 * Returns true if the specified interstitial [adUnitId] found in the controller's cache is ready, false otherwise
 */
fun MediationController.isInterstitialAdUnitLoaded(adUnitId: String): Boolean {
    // A missing controller, cache or matching ad is reported as not loaded.
    return interstitialController?.ads?.firstOrNull { ad -> ad.adUnitId == adUnitId }?.isReady() ?: false
}

/**
 * Returns true if the specified rewarded [adUnitId] found in the controller's cache is ready, false otherwise
 */
fun MediationController.isRewardedAdUnitLoaded(adUnitId: String): Boolean {
    return rewardedController?.ads?.firstOrNull { ad -> ad.adUnitId == adUnitId }?.isReady() ?: false
}
