/*
 * Contract for an ad provider that takes part in real-time bidding: a bid is first cached through
 * cacheBid, then shown as a full-screen ad by type or as a banner inside a BannerContainer. Each
 * show emits a stream of AdShowEvent. hasBidCache reports whether a cached bid exists for an ad
 * type, and getProviderData supplies the provider's bid request payload.
 */
package com.eldatec.libs.ads.core.domain.auctions

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.banner.BannerContainer
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent

import io.reactivex.Observable
import io.reactivex.Single

interface RealTimeBiddingProviderService {
  fun cacheBid(cacheBidParams: CacheBidParams): Single<AdCacheResult>

  fun showBid(adType: AdType, location: String): Observable<AdShowEvent>
  fun showBannerBid(location: String, bannerContainer: BannerContainer): Observable<AdShowEvent>

  /**
   * Defaults to null, so implementers with no bid request payload need not override it.
   */
  fun getProviderData(adType: AdType): BidRequestProviderData? = null

  fun hasBidCache(adType: AdType): Boolean
}
