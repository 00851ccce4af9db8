package com.moloco.sdk.internal.ortb

import com.moloco.sdk.internal.ortb.model.BidResponse2

// e.g. "${AUCTION_PRICE}"
private val auctionPriceRegex = Regex("""\$\{AUCTION_PRICE\}""")

/**
 * Handles `${AUCTION_PRICE}` macro substitution in ad markup and notification URLs.
 *
 * Rewrites `${AUCTION_PRICE}` tokens with the actual bid price.
 */
internal fun BidResponse2.applyAuctionPrice(): BidResponse2 {
    // Every macro occurrence in adm and nurl becomes the bid's own price text, so a price of 1.25
    // gives "1.25". The result is new copies, and the received response is left unchanged.
    val seatBids = seatBids.map { seatBid ->
        val bids = seatBid.bids.map { bid ->
            val price = bid.price.toString()
            // Apply replacements and return the new bid
            bid.copy(
                adm = bid.adm.replace(auctionPriceRegex, price),
                nurl = bid.nurl?.replace(auctionPriceRegex, price)
            )
        }
        seatBid.copy(bids = bids)
    }
    return copy(seatBids = seatBids)
}
