package com.brirarix.libs.ads.core.domain.auctions

import com.brirarix.ads.NativeAdView
import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.AdsCacheStatus

import io.reactivex.Observable
import io.reactivex.Single

interface RealTimeBiddingProviderService {
  fun cacheBid(cacheBidParams: CacheBidParams): Single<AdCacheResult>

  fun cacheBidStatus(adType: AdType): AdsCacheStatus

  fun showBid(parameters: ShowBidParameters): Observable<AdShowEvent>

  fun stopNativeAdBid(adView: NativeAdView)

  /**
   * Defaults to null, so providers that send no extra bid request data need not override it.
   */
  fun getProviderData(adType: AdType): BidRequestProviderData? = null
}
