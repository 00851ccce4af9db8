/*
 * Groups the ad type, placement id and payload used to cache a bid.
 */
package com.eldatec.libs.ads.core.domain.auctions

import com.eldatec.libs.ads.core.domain.AdType

data class CacheBidParams(
	val adType: AdType,
	val placementId: String,
	val payload: String,
)
