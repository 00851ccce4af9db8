/*
 * Defines one provider step of a waterfall: which provider, ad type and placement it serves, how
 * to cache and show its ad, and whether it comes from real-time bidding.
 */
package com.eldatec.libs.ads.core.domain

import com.eldatec.libs.ads.core.domain.banner.BannerContainer
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent

import io.reactivex.Observable
import io.reactivex.Single

interface WaterfallDefinition {
    val providerId: String
    val adType: AdType
    val placementId: String
    /**
     * The default is 60000 ms (60 seconds) unless an implementation overrides it.
     */
    val timeoutInMilliseconds: Int get() = 60000

    fun cache(): Single<AdCacheResult>

    fun show(location: String): Observable<AdShowEvent>

    /**
     * Reports whether an ad is ready without starting a cache request.
     */
    fun hasCache(): Boolean

    fun showBanner(location: String, bannerContainer: BannerContainer): Observable<AdShowEvent>

    val isRealTimeBidding: Boolean
}
