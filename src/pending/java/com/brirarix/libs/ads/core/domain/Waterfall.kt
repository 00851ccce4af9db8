package com.brirarix.libs.ads.core.domain

import com.brirarix.libs.ads.core.domain.configuration.Segment

/**
 * A waterfall of ads
 */
internal open class Waterfall(
    val trackingId: String?,
    val adType: AdType,
    val definitions: List<WaterfallDefinition>,
    val segment: Segment
) {
    /**
     * Compares with equals and returns the first match. Returns -1 when the definition is not in
     * this waterfall.
     */
    fun indexOf(waterfallDefinition: WaterfallDefinition) = definitions.indexOf(waterfallDefinition)
    fun isEmpty() = definitions.isEmpty()
    fun size() = definitions.size
}
