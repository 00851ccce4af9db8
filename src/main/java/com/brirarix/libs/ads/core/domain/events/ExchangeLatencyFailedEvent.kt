/*
 * Records a failed exchange call with its error and measured duration, and converts it into an
 * analytics event of the exchange-latency type.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable
import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.brirarix.libs.ads.core.domain.waterfalls.CacheExecutionSource
import com.eldatec.libs.ads.core.domain.events.ExchangeEndpoints
import com.eldatec.libs.ads.core.domain.events.WaterfallType

/**
 * Unlike the disabled event, cacheId here is non-null, so it goes into the map unchanged with no
 * empty-string fallback.
 */
data class ExchangeLatencyFailedEvent(
    val routineId: String,
    val adType: AdType,
    val trackingId: String,
    val cacheId: String,
    val waterfallSize: Int,
    val endpoint: ExchangeEndpoints,
    val error: Throwable,
    val duration: Long,
    val source: CacheExecutionSource,
    val segment: Segment
) : Trackeable {

    /**
     * Keeps error and endpoint in the map as objects rather than strings and sends duration as the
     * given Long. Segment is split into segment_id and segment_tags, and isCrosspromoWaterfall is
     * fixed to the primary waterfall's tracking value.
     */
    override fun toAnalytics() = AnalyticsEvent(
        EventType.exchangeLatency,
        mapOf(
            "auctionRoutineId" to routineId,
            "type" to adType.toString(),
            "trackingId" to trackingId,
            "cacheId" to cacheId,
            "waterfallSize" to waterfallSize,
            "endpoint" to endpoint,
            "error" to error,
            "duration" to duration,
            "isCrosspromoWaterfall" to WaterfallType.primary.toTrackingValue(),
            "source" to source.name,
            "segment_id" to segment.id,
            "segment_tags" to segment.tagAsJson
        )
    )
}
