/*
 * Bundles a definition with its waterfall's position, size, tracking id and segment, together with
 * a requested number of ads to cache.
 */
package com.brirarix.libs.ads.core.domain

import com.brirarix.libs.ads.core.domain.configuration.Segment

data class WaterfallDefinitionInformation(
    val definition: WaterfallDefinition,
    val waterfallPosition: Int,
    val waterfallSize: Int,
    val trackingId: String?,
    val segment: Segment,
    val adsToCache: Int
) {

    companion object Factory {
        fun buildWith(
            waterfall: Waterfall,
            waterfallDefinition: WaterfallDefinition,
            adsToCache: Int
        ) = WaterfallDefinitionInformation(
            definition = waterfallDefinition,
            waterfallPosition = waterfall.indexOf(waterfallDefinition),
            waterfallSize = waterfall.size(),
            trackingId = waterfall.trackingId,
            segment = waterfall.segment,
            adsToCache = adsToCache
        )
    }
}
