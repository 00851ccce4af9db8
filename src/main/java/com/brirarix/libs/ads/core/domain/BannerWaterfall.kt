/*
 * A banner waterfall whose size, emptiness and fallback flag are fixed when it is built; it is
 * never a fallback, and index lookups search its definition list.
 */
package com.brirarix.libs.ads.core.domain

import com.brirarix.libs.ads.core.domain.configuration.Segment

class BannerWaterfall(
    val name: String,
    override val trackingId: String?,
    override val definitions: List<WaterfallDefinition>,
    override val segment: Segment
) : Waterfall {

    override val isFallback = false
    /**
     * size and isEmpty are computed once at construction, not on each read.
     */
    override val size = definitions.size
    override val isEmpty = definitions.isEmpty()
    override val adType: AdType = AdType.BANNER

    /**
     * Uses the list's equality search, so a definition not in the list gives -1.
     */
    override fun indexOf(waterfallDefinition: WaterfallDefinition): Int {
        return definitions.indexOf(waterfallDefinition)
    }
}
