/*
 * Handles the non-bidding side of the InMobi caching protocol. The preload, consume and callback
 * hooks do nothing, load goes straight to the interstitial, readiness comes from the SDK, and
 * getProviderData always returns null.
 */
package com.eldatec.libs.ads.adnets.inmobi

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.eldatec.libs.ads.core.domain.auctions.BidRequestProviderData

class WaterfallCaching(private val interstitialAd: InMobiInterstitial) : InmobiCachingProtocol {
    override fun preload() {}
    override fun preloadSuccessful(adMetaInfo: AdMetaInfo) {}
    override fun preloadFailed(interstitial: InMobiInterstitial, status: InMobiAdRequestStatus) {}
    override fun load() {
        interstitialAd.load()
    }
    override fun hasCache(): Boolean {
        return interstitialAd.isReady
    }
    override fun adConsumed() {}
    override fun getProviderData(): BidRequestProviderData? { return null }
}
