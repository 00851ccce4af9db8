package com.brirarix.libs.ads.core.domain.auctions

import com.brirarix.libs.ads.core.domain.AdType

/**
 * Encapsulates the context for a cache operation, including the bid response and metadata needed for processing.
 */
data class BidCacheContext(
    val id: String,
    val timestamp: Long,
    val bidResponse: BidResponse?,
    val adType: AdType,
    val trackingId: String
)
