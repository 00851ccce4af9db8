package adsmanager.core

/** Tells the idle interstitial that the full-screen ad closed and reattaches idle input to the current activity. */
fun WildlifeAdsManager.onFullScreenAdClosed() {
    idleInterstitial.onAdClosed()
    attachIdleInputToCurrentActivity()
}
