/*
 * Describes an auction routine request for one ad type and converts it into an auctionRequest
 * analytics event. The event's fields are flattened into a string-keyed map. Failing providers are
 * serialized to JSON with the shared Gson instance.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable
import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.brirarix.libs.ads.core.domain.waterfalls.CacheExecutionSource
import com.brirarix.libs.ads.core.infrastructure.json.GsonProvider
import com.eldatec.libs.ads.core.domain.events.WaterfallType

/**
 * failingProviders defaults to an empty set, which Gson writes as an empty JSON array.
 */
data class AuctionRequestEvent(
    val routineId: String,
    val adType: AdType,
    val trackingId: String,
    val cacheId: String,
    val waterfallSize: Int,
    val source: CacheExecutionSource,
    val failingProviders: Set<String> = emptySet(),
    val segment: Segment
) : Trackeable {

    /**
     * The ad type is sent through toString and the source by enum name, and isCrosspromoWaterfall
     * is always the primary type's tracking value, whatever the event holds.
     */
    override fun toAnalytics(): AnalyticsEvent = AnalyticsEvent(
        EventType.auctionRequest,
        mapOf(
            "auctionRoutineId" to routineId,
            "type" to adType.toString(),
            "trackingId" to trackingId,
            "cacheId" to cacheId,
            "waterfallSize" to waterfallSize,
            "isCrosspromoWaterfall" to WaterfallType.primary.toTrackingValue(),
            "source" to source.name,
            "failingProviders" to GsonProvider.gsonInstance.toJson(failingProviders),
            "segment_id" to segment.id,
            "segment_tags" to segment.tagAsJson
        )
    )
}
