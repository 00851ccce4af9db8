/*
 * Gets the NATIVE display routine from the cacheable display factory and hands it a ShowNativeAd
 * step bound to one view and its binder. Before showing, the step writes the chosen definition
 * into the shared repository under the view's uuid, and stop reads that entry back to stop the
 * provider's ad. Classic providers get NativeAdShowParameters, and bidding providers get
 * NativeAdShowBidParameters.
 */
package com.brirarix.libs.ads.core.domain.native_

import com.brirarix.ads.NativeAdView
import com.brirarix.ads.NativeAdViewBinder
import com.brirarix.libs.ads.core.actions.DisplayCacheableAdFactory
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.ShowWaterfallDefinition
import com.brirarix.libs.ads.core.domain.WaterfallDefinition
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingProviderService
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.ProviderService
import io.reactivex.Completable
import io.reactivex.Observable
import java.util.UUID

/**
 * Shows native ads into the views the game hands in, and remembers which definition fills each
 * view so that stopping the view stops that provider's ad.
 */
class NativeAdDisplayService(
    private val displayCacheableAdFactory: DisplayCacheableAdFactory,
    private val waterfallDefinitionRepository: MutableMap<UUID, WaterfallDefinition>
) {
    /**
     * Each call builds a new ShowNativeAd, so each view and binder pair gets its own step.
     */
    fun show(location: String, adView: NativeAdView, adViewBinder: NativeAdViewBinder): Completable =
        displayCacheableAdFactory.create(AdType.NATIVE)(location, ShowNativeAd(adView, adViewBinder))

    fun stop(adView: NativeAdView) {
        // remove both looks up and forgets the entry, so stopping a view that was never shown, or
        // stopping it twice, does nothing.
        waterfallDefinitionRepository.remove(adView.uuid)?.stopNativeAd(adView)
    }

    private inner class ShowNativeAd(
        override val adView: NativeAdView,
        private val adViewBinder: NativeAdViewBinder
    ) : ShowWaterfallDefinition(AdType.NATIVE) {

        override fun invoke(definition: WaterfallDefinition, location: String): Observable<AdShowEvent> {
            // This is recorded before the base show runs, so the entry exists even if the show
            // fails. Showing the same view again overwrites it.
            waterfallDefinitionRepository[adView.uuid] = definition
            return super.invoke(definition, location)
        }

        override fun showClassicAd(
            placementId: String,
            location: String,
            providerService: ProviderService
        ): Observable<AdShowEvent> =
            providerService.show(NativeAdShowParameters(placementId, location, adView, adViewBinder))

        override fun showRealTimeBiddingAd(
            placementId: String,
            location: String,
            payload: String,
            mediaType: String,
            bidId: String,
            realTimeBiddingProviderService: RealTimeBiddingProviderService
        ): Observable<AdShowEvent> =
            realTimeBiddingProviderService.showBid(NativeAdShowBidParameters(location, adView, adViewBinder))
    }
}
