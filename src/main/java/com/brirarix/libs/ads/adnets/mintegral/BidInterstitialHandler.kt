/*
 * Narrows the SDK's bid interstitial handler to the calls the provider makes: load a bid token,
 * check readiness, show, and swap listeners.
 */
package com.brirarix.libs.ads.adnets.mintegral

import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener

interface BidInterstitialHandler {
    fun loadFromBid(token: String)

    fun isBidReady(): Boolean

    fun showFromBid()

    fun setInterstitialVideoListener(listener: InterstitialVideoListener)
}
