/*
 * Defines the caching strategy an InMobi interstitial wrapper delegates to: bid preloading and its
 * callbacks, loading, readiness, reset after showing, and bid data for auctions.
 */
package com.brirarix.libs.ads.adnets.inmobi

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.brirarix.libs.ads.core.domain.auctions.BidRequestProviderData

interface InmobiCachingProtocol {

    fun preload()
    fun preloadSuccessful(adMetaInfo: AdMetaInfo)
    fun preloadFailed(interstitial: InMobiInterstitial, status: InMobiAdRequestStatus)
    fun load()
    fun hasCache(): Boolean
    fun adConsumed()
    fun getProviderData(): BidRequestProviderData?

}
