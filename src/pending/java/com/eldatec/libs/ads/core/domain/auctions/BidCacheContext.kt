/*
 * Holds one cached bid entry; bidResponse may be null.
 */
package com.eldatec.libs.ads.core.domain.auctions

import com.eldatec.libs.ads.core.domain.AdType

data class BidCacheContext(
    val id: String,
    val timestamp: Long,
    val bidResponse: BidResponse?,
    val adType: AdType
)
