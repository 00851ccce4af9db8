package adsmanager.core

/** Tells the idle interstitial that an ad is ready. */
fun WildlifeAdsManager.notifyIdleInterstitialReady() {
    idleInterstitial.onAdReady()
}
