/*
 * Pairs a merge position with the bid carried in that response.
 */
package com.eldatec.libs.ads.core.infrastructure.auction

@SuppressWarnings("Detekt.UnusedPrivateMember")
class MergeResponse(
    val mergePosition: Int,
    val bidResponse: MergeResponseBid
)
