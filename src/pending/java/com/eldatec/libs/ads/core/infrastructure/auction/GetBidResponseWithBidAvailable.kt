/*
 * Bid request outcome carrying the BidResponse the exchange returned.
 */
package com.eldatec.libs.ads.core.infrastructure.auction

import com.eldatec.libs.ads.core.domain.auctions.BidResponse

class GetBidResponseWithBidAvailable(val bidResponse: BidResponse) : GetBidResponse
