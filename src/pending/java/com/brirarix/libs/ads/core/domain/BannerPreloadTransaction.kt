package com.brirarix.libs.ads.core.domain

import com.brirarix.libs.ads.core.domain.auctions.repository.AuctionRoutinesRepository
import com.brirarix.libs.ads.core.domain.events.NoAdAvailableService
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.waterfalls.MergedCachedEntries

/**
 * Immutable: every add, with and without method returns a modified copy and leaves this instance
 * unchanged.
 */
data class BannerPreloadTransaction(
    val opportunityId: String,
    val waterfallDefinition: WaterfallDefinition? = null,
    val waterfall: Waterfall,
    val auctionRoutinesRepository: AuctionRoutinesRepository,
    val requestTimestamp: Long = 0,
    val location: String = "",
    val lastVisitedPosition: Int = -1,
    val requestTimeout: Int,
    val adShowEvents: List<AdShowEvent> = listOf(),
    val noAdAvailableService: NoAdAvailableService,
    val mergedCachedEntries: MergedCachedEntries? = null
) {
    fun addShowEvent(givenShowEvent: AdShowEvent): BannerPreloadTransaction =
        copy(adShowEvents = adShowEvents + givenShowEvent)

    fun withoutEvents(): BannerPreloadTransaction =
        copy(adShowEvents = listOf())

    /**
     * Replaces waterfall, definition and position in one copy so they keep describing the same
     * waterfall.
     */
    fun withWaterfall(
        givenWaterfall: Waterfall,
        givenWaterfallDefinition: WaterfallDefinition,
        lastVisitedPosition: Int
    ): BannerPreloadTransaction =
        copy(
            waterfallDefinition = givenWaterfallDefinition,
            waterfall = givenWaterfall,
            lastVisitedPosition = lastVisitedPosition
        )

    /**
     * Throws unless waterfallDefinition is a RealTimeBiddingWaterfallDefinition, so read only
     * after a bidding waterfall has been set.
     */
    val auctionId: String
        get() =
            (waterfallDefinition as RealTimeBiddingWaterfallDefinition).auctionId

    val adType: AdType
        get() = waterfall.adType

    val impressionPayload: String
        get() = (waterfallDefinition as RealTimeBiddingWaterfallDefinition).impressionPayload

    /**
     * Throws while waterfallDefinition is still null.
     */
    val providerId: String
        get() = waterfallDefinition!!.providerId

    fun withMergedCachedEntries(
        givenMergedCachedEntries: MergedCachedEntries
    ): BannerPreloadTransaction =
        copy(mergedCachedEntries = givenMergedCachedEntries)
    /**
     * With the default requestTimestamp of 0 this yields "0".
     */
    val clientTimestamp: String
        get() = requestTimestamp.toString()

}
