package com.brirarix.libs.ads.core.domain.auctions.repository

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.Auction
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds at most one auction per ad type; saving another replaces it.
 */
class AuctionRepository {
    private val auctions = ConcurrentHashMap<AdType, Auction>()

    fun get(adType: AdType): Auction? = auctions[adType]

    fun getAll(): List<Auction> = auctions.values.toList()

    fun save(adType: AdType, auction: Auction) {
        auctions[adType] = auction
    }
}
