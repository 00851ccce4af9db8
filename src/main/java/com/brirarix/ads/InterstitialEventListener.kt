/*
 * Callbacks for an interstitial's lifecycle; all except onInterstitialReady receive a nullable
 * tag.
 */
package com.brirarix.ads

interface InterstitialEventListener {
    fun onInterstitialClick(tag: String?)

    fun onInterstitialFail(tag: String?)

    fun onInterstitialReady()

    fun onInterstitialView(tag: String?)

    fun onInterstitialViewStart(tag: String?)
}
