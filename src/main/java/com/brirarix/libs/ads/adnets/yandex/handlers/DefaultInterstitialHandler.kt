/*
 * Wraps one interstitial ad. load attaches the cache listener and requests an ad, and
 * setDisplayListener then swaps in the display listener before show is called.
 */
package com.brirarix.libs.ads.adnets.yandex.handlers

import com.brirarix.libs.ads.adnets.yandex.listeners.InterstitialCacheListener
import com.brirarix.libs.ads.adnets.yandex.listeners.InterstitialDisplayListener
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.interstitial.InterstitialAd

class DefaultInterstitialHandler(
    private val ad: InterstitialAd,
    private val cacheListener: InterstitialCacheListener
) : InterstitialHandler {

    override fun load() {
        ad.setInterstitialAdEventListener(cacheListener)

        // A fresh request with no extra options is built on each load.
        val request = AdRequest.Builder().build()

        ad.loadAd(request)
    }

    override fun setDisplayListener(listener: InterstitialDisplayListener) {
        ad.setInterstitialAdEventListener(listener)
    }

    /**
     * Becomes true once the ad reports a completed load, so check it before calling show.
     */
    override fun isAdReady(): Boolean = ad.isLoaded

    override fun show() = ad.show()
}
