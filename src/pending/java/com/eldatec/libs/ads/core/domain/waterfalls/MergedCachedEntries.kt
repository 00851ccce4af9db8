/*
 * Holds one merged waterfall's surviving entries with its source waterfall and the reason it may
 * be empty. It also turns the entries into tracking attributes.
 */
package com.eldatec.libs.ads.core.domain.waterfalls

import com.eldatec.libs.ads.core.domain.Waterfall
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import com.eldatec.libs.ads.core.domain.events.ProviderType

class MergedCachedEntries(
    val entries: List<MergedEntry>,
    val originalWaterfall: Waterfall,
    val hasBid: Boolean = false,
    val reasonForEmpty: DisplayFailedReason?
) {
    fun isEmpty(): Boolean {
        // Only true when the source waterfall itself had no definitions and no bid, so entries
        // removed by filtering alone don't count.
        return entries.isEmpty() && (originalWaterfall.definitions.isEmpty() && hasBid.not())
    }

    /**
     * Keeps entry order and takes the provider type from each entry's real-time-bidding flag.
     */
    fun toEventAttribute(): List<CachedProvider> {
        return entries.map { mergedEntry ->
            CachedProvider(mergedEntry.originalWaterfallEntry.providerId, mergedEntry.originalWaterfallEntry.placementId, ProviderType.from(mergedEntry.originalWaterfallEntry.isRealTimeBidding))
        }
    }
}
