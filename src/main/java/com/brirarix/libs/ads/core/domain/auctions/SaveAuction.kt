/*
 * Stores an auction under an ad type, replacing any auction saved before for that type.
 */
package com.brirarix.libs.ads.core.domain.auctions

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.repository.AuctionRepository

class SaveAuction(private val auctionRepository: AuctionRepository) {
    operator fun invoke(adType: AdType, auction: Auction) = auctionRepository.set(adType, auction)
}
