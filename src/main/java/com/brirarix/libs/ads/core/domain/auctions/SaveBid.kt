/*
 * Stores a bid under an ad type in the bid repository, where GetBid reads it.
 */
package com.brirarix.libs.ads.core.domain.auctions

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.repository.BidRepository

class SaveBid(private val bidRepository: BidRepository) {
    operator fun invoke(adType: AdType, bid: Bid) = bidRepository.set(adType, bid)
}
