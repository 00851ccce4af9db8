/*
 * Lookup contract returning the waterfall or optional auction for an ad type.
 */
package com.eldatec.libs.ads.core.domain

import com.eldatec.libs.ads.core.domain.auctions.Auction

interface WaterfallsRepo {
    fun getWaterfallFor(adType: AdType, isFallback: Boolean): Waterfall
    fun getAuctionFor(adType: AdType): Auction?
}
