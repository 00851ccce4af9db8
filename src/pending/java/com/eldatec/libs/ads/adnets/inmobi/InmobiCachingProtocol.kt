/*
 * Declares what an InMobi interstitial cache must offer: preloading, loading, checking for and
 * consuming a cached ad, exposing bid data, and receiving preload results.
 */
package com.eldatec.libs.ads.adnets.inmobi

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.eldatec.libs.ads.core.domain.auctions.BidRequestProviderData

interface InmobiCachingProtocol {
    fun preload()
    fun load()
    fun hasCache(): Boolean
    fun adConsumed()
    fun getProviderData() : BidRequestProviderData?
    fun preloadSuccessful(adMetaInfo: AdMetaInfo)
    fun preloadFailed(interstitial: InMobiInterstitial, status: InMobiAdRequestStatus)
}
