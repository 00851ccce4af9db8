/*
 * Pairs a waterfall definition with its position and reports it as cached only when its cache
 * status is Ready.
 */
package com.brirarix.libs.ads.core.domain.waterfalls

import com.brirarix.libs.ads.core.domain.WaterfallDefinition
import com.brirarix.libs.ads.core.domain.providers.AdsCacheStatus

class MergedEntry(
    val positionOnOriginalWaterfall: Int,
    val originalWaterfallEntry: WaterfallDefinition,
) {
    val isCached: Boolean
        get() = originalWaterfallEntry.cacheStatus() is AdsCacheStatus.Ready
}
