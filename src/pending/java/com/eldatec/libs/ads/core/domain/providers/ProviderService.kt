/*
 * Contract an ad provider implements: identify itself, take its configuration with an optional
 * consent manager and a bidding logger, cache ads per type and placement, report cached state, and
 * show ads or banners as streams of AdShowEvent. Returning a Single of AdCacheResult lets a failed
 * cache come back as a value such as AdCacheResultProviderFail. Lifecycle hooks have empty default
 * bodies, so implementations override only those they need.
 */
package com.eldatec.libs.ads.core.domain.providers

import android.app.Activity
import android.content.Context

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.GDPRManager
import com.eldatec.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.eldatec.libs.ads.core.domain.banner.BannerContainer
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig

import io.reactivex.Observable
import io.reactivex.Single

interface ProviderService {

    fun getProviderId(): String

    /**
     * Method to tell the provider the config that contains its config
     */
    fun initWithProviderConfig(
        context: Context,
        adsConfig: AdsConfig,
        gdprManager: GDPRManager?,
        realTimeBiddingLogger: RealTimeBiddingLogger
    )

    /**
     * Caches an ad of the given type for the placement
     */
    fun cache(adType: AdType, placementId: String): Single<AdCacheResult>

    fun hasCache(adType: AdType, placementId: String): Boolean
    fun show(adType: AdType, placementId: String, location: String): Observable<AdShowEvent>
    /**
     * Banner variant of show that also takes the BannerContainer to render into.
     */
    fun showBanner(placementId: String, location: String, container: BannerContainer): Observable<AdShowEvent>

    /**
     * Optional method to be overridden
     */
    fun onActivityCreate(activity: Activity) {}
    fun onActivityResume() {}
    fun onActivityPause() {}
    fun onActivityStart() {}
    fun onActivityStop() {}
    fun onActivityBackPressed() {}
    fun onActivityDestroy() {}

}
