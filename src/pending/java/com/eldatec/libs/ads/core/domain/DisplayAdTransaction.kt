/*
 * Immutable record of one ad display attempt: its opportunity id, the waterfall being walked, the
 * definition currently chosen from it, the request time, the location and the last position
 * visited. withWaterfall builds a copy with a new waterfall, definition and position, keeping the
 * id, timestamp and location.
 */
package com.eldatec.libs.ads.core.domain

data class DisplayAdTransaction(
    val opportunityId: String,
    val waterfallDefinition: WaterfallDefinition? = null,
    val waterfall: Waterfall,
    val requestTimestamp: Long = 0L,
    val location: String = "",
    val lastVisitedPosition: Int = -1
) {
    fun withWaterfall(
        givenWaterfall: Waterfall,
        givenWaterfallDefinition: WaterfallDefinition,
        lastVisitedPosition: Int
    ): DisplayAdTransaction =
        DisplayAdTransaction(
            opportunityId = opportunityId,
            waterfall = givenWaterfall,
            waterfallDefinition = givenWaterfallDefinition,
            requestTimestamp = requestTimestamp,
            location = location,
            lastVisitedPosition = lastVisitedPosition
        )

    /**
     * The cast throws unless the definition is a RealTimeBiddingWaterfallDefinition, including
     * when it is null.
     */
    val auctionId: String
        get() = (waterfallDefinition as RealTimeBiddingWaterfallDefinition).auctionId

    /**
     * Throws a NullPointerException while no definition is set.
     */
    val providerId: String
        get() = waterfallDefinition!!.providerId

    val adType: AdType
        get() = waterfall.adType

    val clientTimestamp: String
        get() = requestTimestamp.toString()
}
