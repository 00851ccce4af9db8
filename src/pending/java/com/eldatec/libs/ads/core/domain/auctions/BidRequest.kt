/*
 * Pairs a tracking id with the auction details of one request.
 */
package com.eldatec.libs.ads.core.domain.auctions

class BidRequest(
    val trackingId: String,
    val auction: BidRequestAuction
)
