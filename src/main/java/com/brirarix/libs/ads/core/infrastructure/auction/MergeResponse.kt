/*
 * Pairs one merge bid with its integer merge position; both are read-only.
 */
package com.brirarix.libs.ads.core.infrastructure.auction

class MergeResponse(
   val mergePosition: Int,
   val bidResponse: MergeResponseBid
)
