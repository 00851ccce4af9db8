/*
 * Carries one auction bid: its waterfall position, ad type, media type, payload and provider.
 */
package com.eldatec.libs.ads.core.domain.auctions

import com.eldatec.libs.ads.core.domain.AdType

data class BidResponse(
	val auctionId: String,
	val waterfallPosition: Int,
	val adType: AdType,
	val mediaType: String,
	val payload: String,
	val providerId: String,
)
