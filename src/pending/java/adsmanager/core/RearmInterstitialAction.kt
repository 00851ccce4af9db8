/*
 * Calls rearm on the manager's idle interstitial controller when invoked.
 */
package adsmanager.core

internal class RearmInterstitialAction(
    @JvmField
    val manager: WildlifeAdsManager,
) {
    operator fun invoke() {
        manager.idleInterstitial.rearm()
    }
}
