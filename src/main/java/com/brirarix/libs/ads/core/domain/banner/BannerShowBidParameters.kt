/*
 * Bundles what is needed to show a banner from a won bid: bid, placement and payload data plus the
 * target Banner, with the ad type fixed to banner.
 */
package com.brirarix.libs.ads.core.domain.banner

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.ShowBidParameters

class BannerShowBidParameters(
        location: String,

        val placementId: String,
        val payload: String,
        val mediaType: String,

        val bidId: String,
        val banner: Banner
) : ShowBidParameters(
        adType = AdType.BANNER,
        location = location
)
