package adsmanager.core

/**
 * What runs after a presented ad closes: tells the idle interstitial the ad closed and
 * attaches the idle input watcher to the current activity again.
 */
internal class PresentAdCloseAction(
    @JvmField
    val manager: WildlifeAdsManager,
) {
    operator fun invoke() {
        val manager = manager
        // Runs on every close, so the watcher attaches to whichever activity is current then.
        manager.idleInterstitial.onAdClosed()
        manager.attachIdleInputToCurrentActivity()
    }
}
