/*
 * Turns one real-time-bidding bid into a waterfall step by forwarding cache, show, banner and
 * cache-check calls to RealTimeBiddingProviderService. Caching sends the ad type, placement and
 * the opaque bid payload together. Showing passes the ad type and location, while banner showing
 * passes only the location and container. The step inherits the interface's default timeout and
 * reports itself as real-time bidding.
 */
package com.eldatec.libs.ads.core.domain

import com.eldatec.libs.ads.core.domain.auctions.CacheBidParams
import com.eldatec.libs.ads.core.domain.auctions.RealTimeBiddingProviderService
import com.eldatec.libs.ads.core.domain.banner.BannerContainer
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class RealTimeBiddingWaterfallDefinition(
    val auctionId: String,
    override val providerId: String,
    override val adType: AdType,
    override val placementId: String,
    val waterfallPosition: Int,
    private val payload: String,
    private val realTimeBiddingProviderService: RealTimeBiddingProviderService
) : WaterfallDefinition {

    /**
     * This is fixed to true so waterfall code can tell bid steps apart from other definitions.
     */
    override val isRealTimeBidding: Boolean = true

    override fun cache(): Single<AdCacheResult> {
        // subscribeOn makes the cacheBid subscription start on the Android main thread, whichever
        // thread subscribes to the returned Single.
        return realTimeBiddingProviderService.cacheBid(CacheBidParams(adType, placementId, payload))
            .subscribeOn(AndroidSchedulers.mainThread())
    }

    override fun show(location: String): Observable<AdShowEvent> {
        return realTimeBiddingProviderService.showBid(adType, location)
    }

    override fun showBanner(location: String, bannerContainer: BannerContainer): Observable<AdShowEvent> {
        return realTimeBiddingProviderService.showBannerBid(location, bannerContainer)
    }

    override fun hasCache(): Boolean {
        // The cache check is keyed by ad type only, not by placement or payload.
        return realTimeBiddingProviderService.hasBidCache(adType)
    }
}
