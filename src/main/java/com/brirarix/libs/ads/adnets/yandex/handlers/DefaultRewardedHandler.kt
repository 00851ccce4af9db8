/*
 * Follows the same flow as the interstitial handler for a rewarded ad: load with the cache
 * listener attached, then attach the display listener and call show.
 */
package com.brirarix.libs.ads.adnets.yandex.handlers

import com.brirarix.libs.ads.adnets.yandex.listeners.RewardedCacheListener
import com.brirarix.libs.ads.adnets.yandex.listeners.RewardedDisplayListener
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.rewarded.RewardedAd

class DefaultRewardedHandler(
    private val ad: RewardedAd,
    private val cacheListener: RewardedCacheListener
) : RewardedHandler {

    override fun load() {
        ad.setRewardedAdEventListener(cacheListener)

        val request = AdRequest.Builder().build()

        ad.loadAd(request)
    }

    override fun setDisplayListener(listener: RewardedDisplayListener) {
        ad.setRewardedAdEventListener(listener)
    }

    /**
     * Check this before show; it reflects the ad's own loaded flag.
     */
    override fun isAdReady(): Boolean = ad.isLoaded

    override fun show() = ad.show()

}
