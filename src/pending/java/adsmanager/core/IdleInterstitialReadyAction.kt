/*
 * Forwards a ready-ad signal to the manager's idle interstitial controller.
 */
package adsmanager.core

internal class IdleInterstitialReadyAction(
    @JvmField
    val manager: WildlifeAdsManager,
) {
    operator fun invoke() {
        manager.idleInterstitial.onAdReady()
    }
}
