/*
 * Records that an exchange was disabled during a waterfall run, and turns that record into an
 * analytics event. The event's property map mixes raw values, string conversions and segment data.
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
 * Immutable event data; cacheId and reason are the only nullable fields, and both are normalised
 * when tracked.
 */
data class ExchangeDisabledEvent(
    val routineId: String,
    val adType: AdType,
    val trackingId: String,
    val cacheId: String?,
    val waterfallSize: Int,
    val endpoint: ExchangeEndpoints,
    val reason: String?,
    val source: CacheExecutionSource,
    val segment: Segment
) : Trackeable {

    /**
     * Builds the exchangeDisabled event: a null cacheId or reason becomes an empty string,
     * routineId is sent under auctionRoutineId, and isCrosspromoWaterfall always takes the primary
     * waterfall's tracking value rather than coming from any field.
     */
    override fun toAnalytics() = AnalyticsEvent(
        EventType.exchangeDisabled,
        mapOf(
            "auctionRoutineId" to routineId,
            "type" to adType.toString(),
            "trackingId" to trackingId,
            "cacheId" to cacheId.orEmpty(),
            "waterfallSize" to waterfallSize,
            "endpoint" to endpoint,
            "reason" to reason.orEmpty(),
            "isCrosspromoWaterfall" to WaterfallType.primary.toTrackingValue(),
            "source" to source.name,
            "segment_id" to segment.id,
            "segment_tags" to segment.tagAsJson
        )
    )
}
