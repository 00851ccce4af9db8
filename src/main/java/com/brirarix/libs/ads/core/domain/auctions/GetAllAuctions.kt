/*
 * Returns every saved auction as a list copied from the repository's values.
 */
package com.brirarix.libs.ads.core.domain.auctions

import com.brirarix.libs.ads.core.domain.auctions.repository.AuctionRepository

class GetAllAuctions(private val auctionRepository: AuctionRepository) {
    operator fun invoke(): List<Auction> = auctionRepository.getAll()
}
