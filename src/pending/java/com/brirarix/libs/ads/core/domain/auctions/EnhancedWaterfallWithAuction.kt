/*
 * Combines a waterfall with an auction's cache waterfall definition at that definition's position;
 * a null auction or definition returns the input unchanged.
 */
package com.brirarix.libs.ads.core.domain.auctions

import com.brirarix.libs.ads.core.domain.CacheableWaterfall

object EnhancedWaterfallWithAuction {
    operator fun invoke(cacheableWaterfall: CacheableWaterfall, auction: Auction?): CacheableWaterfall {
        return auction?.cacheWaterfallDefinition?.let {
            cacheableWaterfall.with(it, it.waterfallPosition)
        } ?: cacheableWaterfall
    }
}
