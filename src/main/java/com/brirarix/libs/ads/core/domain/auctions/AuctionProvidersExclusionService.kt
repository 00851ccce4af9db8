/*
 * Tracks, per ad type, one real-time-bidding provider whose view failed so the next auction can
 * skip it. start subscribes to domain events. A view-error display event from an RTB provider
 * records that provider, replacing any earlier one for the type, and an auction request event for
 * the type clears it. Lookups return null until start has been called and such an error arrives.
 */
package com.brirarix.libs.ads.core.domain.auctions

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.events.AuctionRequestEvent
import com.brirarix.libs.ads.core.domain.events.DisplayEvent
import com.eldatec.libs.ads.core.domain.events.DomainEvent
import com.eldatec.libs.ads.core.domain.events.ProviderType
import com.eldatec.libs.ads.core.domain.providers.AdShowEventName
import com.brirarix.libs.ads.core.utils.RxUtils.addToSubscriptions

import io.reactivex.Observable

/**
 * This service is responsible for collecting display errors events and
 * keeping, per ad type, the provider that needs to be excluded in next auction
 */
class AuctionProvidersExclusionService(private val domainEventsObservable: Observable<DomainEvent>) {

  /**
   * Holds at most one provider id per ad type; the latest error wins.
   */
  private val excludedProviders: MutableMap<AdType, String> = mutableMapOf()

  fun start() {
    domainEventsObservable.subscribe { event ->
      when (event) {
        is DisplayEvent -> if (event.eventIsViewErrorAndRtb()) {
          addExcludedProvider(event.adType, event.provider)
        }
        is AuctionRequestEvent -> includeAllProvidersInNextAuction(event.adType)
      }
    }.addToSubscriptions()
  }

  fun getExcludedProviderIfExists(adType: AdType) = excludedProviders[adType]

  private fun DisplayEvent.eventIsViewErrorAndRtb(): Boolean =
    this.type == AdShowEventName.ViewError && this.providerType == ProviderType.realTimeBidding

  private fun addExcludedProvider(adType: AdType, providerId: String) {
    excludedProviders[adType] = providerId
  }

  private fun includeAllProvidersInNextAuction(adType: AdType) {
    excludedProviders.remove(adType)
  }
}
