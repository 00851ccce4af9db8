/*
 * Describes an ordered set of definitions for one ad type, flagged as main or fallback, with an
 * optional tracking id.
 */
package com.eldatec.libs.ads.core.domain

import com.eldatec.libs.ads.core.domain.events.WaterfallType

interface Waterfall {

    val adType: AdType

    val definitions: List<WaterfallDefinition>

    val size: Int

    val isEmpty: Boolean

    val isFallback: Boolean

    val trackingId: String?

    fun indexOf(waterfallDefinition: WaterfallDefinition): Int

    /**
     * The type is derived solely from isFallback, so the two can never disagree.
     */
    fun waterfallType(): WaterfallType {
        return WaterfallType.from(isFallback)
    }
}
