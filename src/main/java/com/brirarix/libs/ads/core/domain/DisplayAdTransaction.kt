package com.brirarix.libs.ads.core.domain

import com.brirarix.libs.ads.core.domain.auctions.AuctionRoutinesRepository

/**
 * Each ad available to be shown belongs to a waterfall. This class represents the possibility/opportunity
 * to show one of the ads in a waterfall.
 */
data class DisplayAdTransaction(
    val opportunityId: String,
    val waterfallDefinition: WaterfallDefinition? = null,
    val waterfall: Waterfall,
    val auctionRoutinesRepository: AuctionRoutinesRepository,
    val requestTimestamp: Long = 0L,
    val location: String = "",
    val lastVisitedPosition: Int = -1
) {
    /**
     * Returns a copy that keeps the opportunity, repository, request time and location, and
     * replaces the waterfall, its chosen definition and the last visited position.
     */
    fun withWaterfall(
        givenWaterfall: Waterfall,
        givenWaterfallDefinition: WaterfallDefinition,
        lastVisitedPosition: Int
    ) = DisplayAdTransaction(
        opportunityId = opportunityId,
        waterfallDefinition = givenWaterfallDefinition,
        waterfall = givenWaterfall,
        auctionRoutinesRepository = auctionRoutinesRepository,
        requestTimestamp = requestTimestamp,
        location = location,
        lastVisitedPosition = lastVisitedPosition
    )

    /**
     * Throws unless waterfallDefinition is a RealTimeBiddingWaterfallDefinition, including when it
     * is null.
     */
    val auctionId: String
        get() = (waterfallDefinition as RealTimeBiddingWaterfallDefinition).auctionId

    val impressionPayload: String
        get() = (waterfallDefinition as RealTimeBiddingWaterfallDefinition).impressionPayload

    /**
     * Throws when no waterfall definition has been set.
     */
    val providerId: String
        get() = waterfallDefinition!!.providerId

    val adType: AdType
        get() = waterfall.adType

    val clientTimestamp: String
        get() = requestTimestamp.toString() // Do not change unless you know what you are doing!
}
