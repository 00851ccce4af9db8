package com.eldatec.libs.ads.core.infrastructure.auction

/**
 * The exchange answered with no bid; auctionId names the auction when the exchange gave one.
 * No equals override, so check it by type, not equality.
 */
class GetBidResponseWithNoBidAvailable(val auctionId: String = "") : GetBidResponse
