package com.eldatec.libs.ads.core.delivery

/**
 * Receives interstitial events; the tag is the ad location.
 */
interface InterstitialListener {
    fun onInterstitialClick(tag: String?)
    fun onInterstitialFail(tag: String?)
    fun onInterstitialView(tag: String?)
    fun onInterstitialViewStart(tag: String?)
    fun onInterstitialReady()
}
