package com.brirarix.libs.ads.core.domain.waterfalls

import com.brirarix.libs.ads.core.domain.Waterfall
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import com.eldatec.libs.ads.core.domain.events.ProviderType

class MergedCachedEntries(
    val entries: List<MergedEntry>,
    val originalWaterfall: Waterfall,
    val hasBid: Boolean,
    val reasonForEmpty: DisplayFailedReason?,
) {
    // Any reason other than an empty waterfall or no available ad (e.g. a policy error)
    // takes priority over a missing Internet connection
    fun hasHigherPriorityThanNoInternetConnection() =
        DisplayFailedReason.EMPTY_WATERFALL != reasonForEmpty && DisplayFailedReason.NO_AD_AVAILABLE != reasonForEmpty

    /**
     * Entries removed by filtering alone don't make this true. The waterfall must also have no
     * definitions.
     */
    val isEmpty: Boolean
        get() = entries.isEmpty() && originalWaterfall.definitions.isEmpty() && !hasBid

    /**
     * One record per surviving entry, in merged order.
     */
    fun toEventAttribute() = entries.map {
            CachedProvider(
                it.originalWaterfallEntry.providerId,
                it.originalWaterfallEntry.placementId,
                ProviderType.from(it.originalWaterfallEntry.isRealTimeBidding),
            )
        }
}
