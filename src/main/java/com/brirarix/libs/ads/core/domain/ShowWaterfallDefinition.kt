package com.brirarix.libs.ads.core.domain

import com.brirarix.ads.NativeAdView
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingProviderService
import com.brirarix.libs.ads.core.domain.auctions.ShowBidParameters
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.ProviderService
import com.brirarix.libs.ads.core.domain.providers.ShowParameters
import io.reactivex.Observable

/**
 * Shows one waterfall definition of an ad type: a classic placement through its provider, or a
 * won bid through its real-time bidding provider. adView is the view a native ad goes into.
 */
open class ShowWaterfallDefinition(private val adType: AdType) : AdShowHandler {

    open val adView: NativeAdView? = null

    open operator fun invoke(definition: WaterfallDefinition, location: String): Observable<AdShowEvent> =
        definition.show(location, this)

    override fun showClassicAd(
        placementId: String,
        location: String,
        providerService: ProviderService
    ): Observable<AdShowEvent> = providerService.show(ShowParameters(adType, placementId, location))

    override fun showRealTimeBiddingAd(
        placementId: String,
        location: String,
        payload: String,
        mediaType: String,
        bidId: String,
        realTimeBiddingProviderService: RealTimeBiddingProviderService
    ): Observable<AdShowEvent> = realTimeBiddingProviderService.showBid(ShowBidParameters(adType, location))
}
