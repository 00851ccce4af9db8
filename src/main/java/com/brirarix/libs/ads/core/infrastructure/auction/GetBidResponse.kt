package com.brirarix.libs.ads.core.infrastructure.auction

/**
 * Marker for requestBid outcomes: a bid, no bid, or an error.
 */
interface GetBidResponse
