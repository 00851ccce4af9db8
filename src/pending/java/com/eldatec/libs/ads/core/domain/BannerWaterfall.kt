/*
 * Implements Waterfall for banners as a named, ordered list of definitions. It is never a
 * fallback, and its size and emptiness are fixed at construction.
 */
package com.eldatec.libs.ads.core.domain

import com.eldatec.libs.ads.core.domain.events.WaterfallType

class BannerWaterfall(
    val name: String,
    override val trackingId: String?,
    override val definitions: List<WaterfallDefinition>
) : Waterfall {
    override val isFallback: Boolean = false
    override val size: Int = definitions.size
    override val isEmpty: Boolean = definitions.isEmpty()
    override val adType: AdType = AdType.BANNER

    /**
     * Returns the definition's position in the list, or -1 when it is absent.
     */
    override fun indexOf(waterfallDefinition: WaterfallDefinition): Int {
        return definitions.indexOf(waterfallDefinition)
    }
}
