/*
 * Reads the auction saved for an ad type, giving null if none has been saved yet.
 */
package com.brirarix.libs.ads.core.domain.auctions

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.repository.AuctionRepository

class GetAuction(private val auctionRepository: AuctionRepository) {
    operator fun invoke(adType: AdType): Auction? = auctionRepository.get(adType)
}
