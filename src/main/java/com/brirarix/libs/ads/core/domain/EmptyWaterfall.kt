/*
 * A waterfall with no definitions, usable for any ad type, that reports empty, zero size, no
 * tracking id and an empty segment.
 */
package com.brirarix.libs.ads.core.domain

import com.brirarix.libs.ads.core.domain.configuration.Segment

/**
 * Matches what List.indexOf returns for a missing element, so callers can treat empty and
 * populated waterfalls alike.
 */
private const val INDEX_NOT_FOUND = -1

/**
 * The ad type and fallback flag are the only values the caller chooses.
 */
class EmptyWaterfall(override val adType: AdType, override val isFallback: Boolean) : Waterfall {
    override val definitions: List<WaterfallDefinition>
        get() = listOf()

    override val segment: Segment
        get() = Segment.emptySegment()

    override val size: Int
        get() = 0

    override val trackingId: String?
        get() = null

    override fun indexOf(waterfallDefinition: WaterfallDefinition): Int {
        return INDEX_NOT_FOUND
    }

    override val isEmpty: Boolean
        get() = true
}
