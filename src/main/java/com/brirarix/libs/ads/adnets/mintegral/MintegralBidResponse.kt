/*
 * Pairs an SDK bid response with its placement and ad unit ids.
 */
package com.brirarix.libs.ads.adnets.mintegral

import com.mbridge.msdk.mbbid.out.BidResponsed

data class MintegralBidResponse(
    val bidResponse: BidResponsed,
    val placementId: String,
    val adUnitId: String
)
