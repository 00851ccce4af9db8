/*
 * Holds a winning bid with its payload and lifetime. Once its provider is found among the
 * registered real-time bidding providers, the bid is turned into a waterfall definition.
 */
package com.brirarix.libs.ads.core.domain.auctions

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.RealTimeBiddingWaterfallDefinition
import com.brirarix.libs.ads.core.domain.RendererType
import com.brirarix.libs.ads.core.domain.WaterfallDefinition

/**
 * A bid won in an auction. It is valid until shown or until ttlInMillis have passed since
 * timestamp.
 */
data class Bid(
    val auctionId: String,
    val adType: AdType,
    val payload: String,
    val mediaType: String,
    val providerId: String,
    val placementId: String,
    val waterfallPosition: Int,
    val timestamp: Long,
    val impressionPayload: String,
    var shown: Boolean,
    val ttlInMillis: Long,
    val rendererType: RendererType,
    val bidId: String
) {
    /**
     * A bid is usable only while it is not shown and younger than its ttl. For example, with
     * timestamp 1000 and ttlInMillis 500, it is valid at now 1499 and invalid from 1500.
     */
    fun isValid(now: Long): Boolean = !shown && now - timestamp < ttlInMillis

    /**
     * Returns null when providerId has no entry in the map; hasProviderIn answers the same lookup
     * as a Boolean.
     */
    fun getRtbProviderFrom(providers: Map<String, RealTimeBiddingProviderService>): RealTimeBiddingProviderService? =
        providers[providerId]

    fun hasProviderIn(providers: Map<String, RealTimeBiddingProviderService>): Boolean =
        providers.containsKey(providerId)

    internal fun toWaterfallDefinition(realTimeBiddingProviderService: RealTimeBiddingProviderService): RealTimeBiddingWaterfallDefinition =
        RealTimeBiddingWaterfallDefinition(
            auctionId = auctionId,
            providerId = providerId,
            adType = adType,
            placementId = placementId,
            waterfallPosition = waterfallPosition,
            payload = payload,
            mediaType = mediaType,
            realTimeBiddingProviderService = realTimeBiddingProviderService,
            impressionPayload = impressionPayload,
            bidId = bidId
        )
}
