package com.brirarix.libs.ads.core.domain

import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingProviderService
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.ProviderService

import io.reactivex.Observable

/**
 * Shows one waterfall definition: a classic placement through its provider, or a won bid through
 * its real-time bidding provider.
 */
interface AdShowHandler {
    fun showClassicAd(placementId: String, location: String, providerService: ProviderService): Observable<AdShowEvent>

    fun showRealTimeBiddingAd(
        placementId: String,
        location: String,
        payload: String,
        mediaType: String,
        bidId: String,
        realTimeBiddingProviderService: RealTimeBiddingProviderService
    ): Observable<AdShowEvent>
}
