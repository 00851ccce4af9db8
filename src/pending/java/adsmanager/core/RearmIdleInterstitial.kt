package adsmanager.core

/** Re-arms the idle interstitial. */
fun WildlifeAdsManager.rearmIdleInterstitial() {
    idleInterstitial.rearm()
}
