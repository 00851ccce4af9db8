/*
 * Adapts a ProviderService to the WaterfallDefinition interface for one provider, ad type and
 * placement. Each operation forwards to the service with the stored ad type and placement id. Only
 * cache sets a scheduler, subscribing on the Android main thread. The show calls pass a location
 * through and leave threading to the service.
 */
package com.eldatec.libs.ads.core.domain

import com.eldatec.libs.ads.core.domain.banner.BannerContainer
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.eldatec.libs.ads.core.domain.providers.AdShowEvent
import com.eldatec.libs.ads.core.domain.providers.ProviderService

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

internal class ClassicWaterfallDefinition(
    override val providerId: String,
    override val adType: AdType,
    override val placementId: String,
    private val providerService: ProviderService,
    private val timeoutInMillis: Int
) : WaterfallDefinition {

    /**
     * Exposes the constructor's timeoutInMillis unchanged.
     */
    override val timeoutInMilliseconds: Int
        get() = timeoutInMillis

    override fun cache(): Single<AdCacheResult> {
        // subscribeOn makes the provider's cache call start on the main thread, whatever thread
        // subscribes.
        return providerService.cache(adType = adType, placementId = placementId)
            .subscribeOn(AndroidSchedulers.mainThread())
    }

    override fun hasCache(): Boolean {
        return providerService.hasCache(adType, placementId)
    }

    override fun show(location: String): Observable<AdShowEvent> {
        return providerService.show(adType, placementId, location)
    }

    override fun showBanner(location: String, bannerContainer: BannerContainer): Observable<AdShowEvent> {
        // Unlike show, this call passes no adType to the service.
        return providerService.showBanner(placementId, location, bannerContainer)
    }

    /**
     * Always false for this definition.
     */
    override val isRealTimeBidding: Boolean get() {
        return false
    }
}
