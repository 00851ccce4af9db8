/*
 * Describes the start of a waterfall cache routine and converts it to an analytics event. Unlike
 * the finish event, it carries no result, duration or provider, and it has no notification form.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable
import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.brirarix.libs.ads.core.domain.waterfalls.CacheExecutionSource
import com.eldatec.libs.ads.core.domain.events.WaterfallType

internal data class WaterfallCacheRoutineStartEvent(
    val cacheId: String,
    val adType: AdType,
    val trackingId: String?,
    val waterfallSize: Int,
    val source: CacheExecutionSource,
    val segment: Segment
) : Trackeable {

    /**
     * Uses the same key names as the finish event for the fields the two share, and a null
     * trackingId becomes an empty string. The crosspromo flag is always the primary waterfall
     * value.
     */
    override fun toAnalytics(): AnalyticsEvent {
        return AnalyticsEvent(
            EventType.cacheRoutineStart,
            mapOf(
                "cacheId" to cacheId,
                "type" to adType.toString(),
                "isCrosspromoWaterfall" to WaterfallType.primary.toTrackingValue(),
                "trackingId" to (trackingId ?: ""),
                "waterfallSize" to waterfallSize,
                "source" to source.name,
                "segment_id" to segment.id,
                "segment_tags" to segment.tagAsJson
            )
        )
    }
}
