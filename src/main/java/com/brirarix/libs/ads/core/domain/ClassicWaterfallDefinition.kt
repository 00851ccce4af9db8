/*
 * Adapts one provider placement to the WaterfallDefinition contract by forwarding caching, cache
 * status, native-ad stopping and showing to the injected ProviderService, always with this
 * definition's ad type and placement id. It reports the timeout it was built with and is never
 * real-time bidding. Regulation support combines the provider's own support with the consent
 * service's answer for the user.
 */
package com.brirarix.libs.ads.core.domain

import com.brirarix.ads.NativeAdView
import com.eldatec.libs.ads.core.domain.providers.AdCacheResult
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.AdsCacheStatus
import com.brirarix.libs.ads.core.domain.providers.ProviderService
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentService
import com.brirarix.libs.ads.core.utils.RxUtils

import io.reactivex.Observable
import io.reactivex.Single

class ClassicWaterfallDefinition(override val providerId: String,
                                 override val adType: AdType,
                                 override val placementId: String,
                                 private val providerService: ProviderService,
                                 private val regulationConsentService: RegulationConsentService,
                                 private val timeoutInMillis: Int) : WaterfallDefinition {

    override val timeoutInMilliseconds: Int
        get() = timeoutInMillis

    override val isRealTimeBidding: Boolean
        get() = false

    override fun cache(numberOfAds: Int): Single<AdCacheResult> {
        return RxUtils.runOnMainThreadReturnsOnIO(
                providerService.cache(adType, placementId, numberOfAds))
    }

    override fun cacheStatus(): AdsCacheStatus {
        return providerService.cacheStatus(adType, placementId)
    }

    override fun hasRegulationSupport(regulation: String): Boolean {
        // Returns false only when the provider lacks support and hasUserRegulation is true. For
        // example, unsupported by the provider but hasUserRegulation false gives true.
        return providerService.hasRegulationSupport(regulation) || !regulationConsentService.hasUserRegulation(regulation)
    }

    override fun stopNativeAd(adView: NativeAdView) {
        providerService.stopNativeAd(adView)
    }

    override fun show(location: String, showHandler: AdShowHandler): Observable<AdShowEvent> {
        // The handler does the showing itself and receives this placement id, the location and the
        // provider service.
        return showHandler.showClassicAd(placementId, location, providerService)
    }
}
