package adsmanager.core

/** Tells the idle interstitial the full-screen ad closed and re-attaches idle input to the current Activity. */
private fun WildlifeAdsManager.showFullScreenAdInternalOnAdDisplayed() {
    idleInterstitial.onAdClosed()
    // This re-attaches without checking isEnabled, unlike applyIdlePlacement.
    attachIdleInputToCurrentActivity()
}
