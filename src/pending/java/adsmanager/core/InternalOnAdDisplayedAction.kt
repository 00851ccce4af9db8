/*
 * Tells the idle interstitial an ad closed, then reattaches idle input tracking.
 */
package adsmanager.core

internal class InternalOnAdDisplayedAction(
    @JvmField
    val manager: WildlifeAdsManager,
) {
    operator fun invoke() {
        val manager = manager
        manager.idleInterstitial.onAdClosed()
        manager.attachIdleInputToCurrentActivity()
    }
}
