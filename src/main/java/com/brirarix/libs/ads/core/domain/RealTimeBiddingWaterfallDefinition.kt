/*
 * Wraps one real-time bidding result as a waterfall entry, so that it can be shown, cached and
 * stopped like any other definition. Every operation hands off to the bidding provider service and
 * reuses the stored placement, payload, media type and bid id. Showing is routed through the
 * caller's AdShowHandler instead of calling the service directly.
 */
package com.brirarix.libs.ads.core.domain

import com.brirarix.ads.NativeAdView
import com.brirarix.libs.ads.core.domain.auctions.CacheBidParams
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingProviderService
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.AdsCacheStatus
import com.brirarix.libs.ads.core.utils.RxUtils

import io.reactivex.Observable
import io.reactivex.Single

class RealTimeBiddingWaterfallDefinition(
    val auctionId: String,
    override val providerId: String,
    override val adType: AdType,
    override val placementId: String,
    val waterfallPosition: Int,
    private val payload: String,
    private val mediaType: String,
    private val realTimeBiddingProviderService: RealTimeBiddingProviderService,
    val impressionPayload: String,
    val bidId: String
) : WaterfallDefinition {

    /**
     * Fixed to true for every instance of this class.
     */
    override val isRealTimeBidding = true

    override fun show(
        location: String,
        showHandler: AdShowHandler
    ): Observable<AdShowEvent> = showHandler.showRealTimeBiddingAd(
        placementId,
        location,
        payload,
        mediaType,
        bidId,
        realTimeBiddingProviderService
    )

    override fun stopNativeAd(adView: NativeAdView) {
        realTimeBiddingProviderService.stopNativeAdBid(adView)
    }

    /**
     * Only the ad type is passed, so the bid id and placement play no part in the status query.
     */
    override fun cacheStatus(): AdsCacheStatus = realTimeBiddingProviderService.cacheBidStatus(adType)

    /**
     * Builds the cache request from the same values that show uses. cacheBid is called as soon as
     * cache() runs, and the Single it returns is then wrapped by
     * RxUtils.runOnMainThreadReturnsOnIO.
     */
    override fun cache(numberOfAds: Int): Single<AdCacheResult> =
        RxUtils.runOnMainThreadReturnsOnIO(
            realTimeBiddingProviderService.cacheBid(
                CacheBidParams(
                    adType,
                    placementId,
                    payload,
                    mediaType,
                    bidId
                )
            )
        )

    /**
     * Reports support for every regulation, whatever the argument.
     */
    override fun hasRegulationSupport(regulation: String) = true


}
