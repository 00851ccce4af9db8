/*
 * Pairs a waterfall definition with its index in the source waterfall and forwards its cache
 * check.
 */
package com.eldatec.libs.ads.core.domain.waterfalls

import com.eldatec.libs.ads.core.domain.WaterfallDefinition

class MergedEntry(
    val positionOnOriginalWaterfall: Int,
    val originalWaterfallEntry: WaterfallDefinition
) {
    fun hasCache() = originalWaterfallEntry.hasCache()
}
