/*
 * Hands one ad unit ID to the given interstitial cache controller's loadSpecificAdUnit and
 * suspends until that call returns.
 */
package adsmanager.core.mediation

suspend fun loadInterstitialAdUnit(interstitialController: WildFullScreenAdCacheController, adUnitId: String) {
    interstitialController.loadSpecificAdUnit(
        adUnitId
    )
}
