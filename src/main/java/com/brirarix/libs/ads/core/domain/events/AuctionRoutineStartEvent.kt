/*
 * Describes the start of an auction routine as an immutable record and turns it into an analytics
 * event when it is tracked. The constructor fields feed one flat parameter map with fixed string
 * keys.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable
import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.brirarix.libs.ads.core.domain.waterfalls.CacheExecutionSource
import com.eldatec.libs.ads.core.domain.events.WaterfallType

data class AuctionRoutineStartEvent(
    val routineId: String,
    val adType: AdType,
    val trackingId: String,
    val cacheId: String,
    val waterfallSize: Int,
    val source: CacheExecutionSource,
    val segment: Segment
) : Trackeable {
    /**
     * Builds a new map on each call. adType goes in through toString, source by its name property,
     * and segment is split into its id and its tag JSON. The crosspromo flag comes from
     * WaterfallType.primary rather than from any field, so every instance reports the same value
     * there.
     */
    override fun toAnalytics(): AnalyticsEvent = AnalyticsEvent(
        type = EventType.auctionRoutineStart,
        params = mapOf(
            "auctionRoutineId" to routineId,
            "type" to adType.toString(),
            "trackingId" to trackingId,
            "cacheId" to cacheId,
            "waterfallSize" to waterfallSize,
            "isCrosspromoWaterfall" to WaterfallType.primary.toTrackingValue(),
            "source" to source.name,
            "segment_id" to segment.id,
            "segment_tags" to segment.tagAsJson
        )
    )
}
