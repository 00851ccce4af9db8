/*
 * Describes an ordered list of definitions for one ad type, plus a factory function that builds a
 * plain, non-fallback waterfall over a given list.
 */
package com.brirarix.libs.ads.core.domain

import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.eldatec.libs.ads.core.domain.events.WaterfallType

/**
 * A waterfall of ads
 */
interface Waterfall {
    val trackingId: String?
    val adType: AdType
    val definitions: List<WaterfallDefinition>
    val segment: Segment
    val isFallback: Boolean
    val isEmpty: Boolean
    val size: Int

    fun indexOf(waterfallDefinition: WaterfallDefinition): Int
    /**
     * This is a method form of the size property, and both give the same count.
     */
    fun size(): Int = size

    /**
     * The waterfall type depends only on isFallback, so waterfalls from the factory below always
     * get the non-fallback type.
     */
    fun waterfallType(): WaterfallType = WaterfallType.from(isFallback)
}

/**
 * A plain, non-fallback waterfall over the given definitions.
 */
fun Waterfall(
    trackingId: String?,
    adType: AdType,
    definitions: List<WaterfallDefinition>,
    segment: Segment
): Waterfall = object : Waterfall {
    override val trackingId = trackingId
    override val adType = adType
    override val definitions = definitions
    override val segment = segment
    override val isFallback = false
    // isEmpty and size are getters, so they are recomputed from the list on every read.
    override val isEmpty get() = definitions.isEmpty()
    override val size get() = definitions.size
    // Uses the definitions' equals and returns -1 when the definition is absent. If it appears
    // twice, the first index wins.
    override fun indexOf(waterfallDefinition: WaterfallDefinition) = definitions.indexOf(waterfallDefinition)
}
