/*
 * Gives every interstitial callback an empty default body, so cache and display listeners override
 * only the events they handle and ignore the rest.
 */
package com.brirarix.libs.ads.adnets.yandex.listeners

import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener

interface EmptyInterstitialListener: InterstitialAdEventListener {
    override fun onAdLoaded() {}
    override fun onAdFailedToLoad(error: AdRequestError) {}
    override fun onAdShown() {}
    override fun onAdDismissed() {}
    override fun onLeftApplication() {}
    override fun onReturnedToApplication() {}
}
