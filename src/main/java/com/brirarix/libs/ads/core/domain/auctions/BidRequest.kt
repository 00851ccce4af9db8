/*
 * Pairs an auction description with the tracking id of the bid request.
 */
package com.brirarix.libs.ads.core.domain.auctions

class BidRequest(
  val trackingId: String,
  val auction: BidRequestAuction
)
