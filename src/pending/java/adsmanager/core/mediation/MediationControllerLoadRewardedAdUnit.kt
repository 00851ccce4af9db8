/*
 * Hands one ad unit ID to the given rewarded cache controller's loadSpecificAdUnit and suspends
 * until that call returns.
 */
package adsmanager.core.mediation

suspend fun loadRewardedAdUnit(rewardedController: WildFullScreenAdCacheController, adUnitId: String) {
    rewardedController.loadSpecificAdUnit(
        adUnitId
    )
}
