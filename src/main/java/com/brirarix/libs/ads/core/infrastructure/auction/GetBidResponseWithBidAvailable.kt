package com.brirarix.libs.ads.core.infrastructure.auction

import com.brirarix.libs.ads.core.domain.auctions.BidResponse
import com.eldatec.libs.ads.core.infrastructure.auction.GetBidResponse

/**
 * Wraps the mapped winning bid returned by the exchange.
 */
class GetBidResponseWithBidAvailable(val bidResponse: BidResponse) : GetBidResponse
