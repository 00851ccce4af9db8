package com.brirarix.libs.ads.core.infrastructure.auction

/**
 * Has no state and no equals override, so check it by type, not equality.
 */
class GetBidResponseWithNoBidAvailable : GetBidResponse
