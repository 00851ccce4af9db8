/*
 * Describes one entry of a waterfall, which can cache ads, report and check its cache state, and
 * show itself through an AdShowHandler, so classic and real-time bidding entries each take their
 * own show path.
 */
package com.brirarix.libs.ads.core.domain

import com.brirarix.ads.NativeAdView
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.AdsCacheStatus

import io.reactivex.Observable
import io.reactivex.Single

interface WaterfallDefinition {
    val providerId: String
    val adType: AdType
    val placementId: String
    /**
     * Defaults to 60000 ms, one minute, unless an implementation overrides it.
     */
    val timeoutInMilliseconds: Int get() = 60000
    val isRealTimeBidding: Boolean

    fun cache(numberOfAds: Int): Single<AdCacheResult>

    fun cacheStatus(): AdsCacheStatus

    fun hasCache(): Boolean = cacheStatus() is AdsCacheStatus.Ready

    fun hasRegulationSupport(regulation: String): Boolean

    fun stopNativeAd(adView: NativeAdView)

    fun show(location: String, showHandler: AdShowHandler): Observable<AdShowEvent>
}
