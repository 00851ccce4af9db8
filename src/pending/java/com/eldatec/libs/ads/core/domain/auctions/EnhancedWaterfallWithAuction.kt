/*
 * Applies an auction's cache waterfall definition to a CacheableWaterfall at the position that
 * definition names. The original waterfall is returned when there is no auction, when the auction
 * has no definition, or when with() yields null.
 */
package com.eldatec.libs.ads.core.domain.auctions

import com.eldatec.libs.ads.core.domain.CacheableWaterfall

object EnhancedWaterfallWithAuction {
    operator fun invoke(
        cacheableWaterfall: CacheableWaterfall,
        auction: Auction?
    ): CacheableWaterfall {
        val cacheWaterfallDefinition = auction?.cacheWaterfallDefinition


        return if (cacheWaterfallDefinition != null) {
            return cacheableWaterfall.with(
                cacheWaterfallDefinition,
                cacheWaterfallDefinition.waterfallPosition
            ) ?: cacheableWaterfall
        } else {
            cacheableWaterfall
        }
    }
}
