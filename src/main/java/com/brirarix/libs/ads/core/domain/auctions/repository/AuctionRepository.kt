package com.brirarix.libs.ads.core.domain.auctions.repository

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.Auction
import java.util.concurrent.ConcurrentHashMap

/**
 * The auction of each ad type; saving one for an ad type replaces the one before.
 */
class AuctionRepository {
    private val auctions: MutableMap<AdType, Auction> = ConcurrentHashMap()

    fun get(adType: AdType): Auction? = auctions[adType]

    fun getAll(): List<Auction> = auctions.values.toList()

    fun set(adType: AdType, auction: Auction) {
        auctions[adType] = auction
    }
}
