/*
 * Caches an InMobi interstitial with a plain SDK load and no bidding: preload callbacks do
 * nothing, readiness comes straight from the SDK, consumption needs no reset, and no bid data is
 * offered.
 */
package com.brirarix.libs.ads.adnets.inmobi

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.brirarix.libs.ads.core.domain.auctions.BidRequestProviderData

class WaterfallCaching(
    private val interstitialAd: InMobiInterstitial
): InmobiCachingProtocol {

    override fun preload() {}

    override fun preloadSuccessful(adMetaInfo: AdMetaInfo) {}

    override fun preloadFailed(interstitial: InMobiInterstitial, status: InMobiAdRequestStatus) {}

    override fun load() {
        interstitialAd.load()
    }

    override fun hasCache() = interstitialAd.isReady

    override fun adConsumed() {
        // Do nothing
    }

    override fun getProviderData(): BidRequestProviderData? {
        return null
    }

}
