/*
 * Holds the latest bid per ad type in a Guava cache. set overwrites any earlier bid for that type,
 * and an entry expires 999 hours after its last write.
 */
package com.brirarix.libs.ads.core.domain.auctions.repository

import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.Bid
import java.util.concurrent.TimeUnit

class BidRepository() {

    private val bids: Cache<AdType, Bid> = CacheBuilder.newBuilder()
        .expireAfterWrite(999, TimeUnit.HOURS)
        .build<AdType, Bid>()

    /**
     * True only while an unexpired bid is stored for the type.
     */
    fun containsForAdType(adType: AdType) = bids.getIfPresent(adType) != null

    fun get(adType: AdType) =
        bids.getIfPresent(adType)

    fun set(adType: AdType, bid: Bid) {
        bids.put(adType, bid)
    }
}
