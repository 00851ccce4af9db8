/*
 * Describes the end of an auction routine and converts it into an auctionRoutineFinished analytics
 * event, alongside the request event that shares most of its fields.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable
import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.brirarix.libs.ads.core.domain.waterfalls.CacheExecutionSource
import com.eldatec.libs.ads.core.domain.events.WaterfallType

/**
 * reason is optional. A null reason is sent as an empty string, so the reason key appears in every
 * analytics map built here.
 */
data class AuctionRoutineFinishedEvent(
    val routineId: String,
    val adType: AdType,
    val trackingId: String,
    val cacheId: String,
    val waterfallSize: Int,
    val source: CacheExecutionSource,
    val cacheRoutineResult: WaterfallExecutionResult,
    val segment: Segment,
    val reason: String? = null
) : Trackeable {

    /**
     * Uses the same routine, tracking, cache, segment and waterfall-type keys as the request event
     * and omits failingProviders. It adds the outcome from cacheRoutineResult.result(), with the
     * waterfall type again fixed to primary.
     */
    override fun toAnalytics(): AnalyticsEvent = AnalyticsEvent(
        EventType.auctionRoutineFinished,
        mapOf(
            "auctionRoutineId" to routineId,
            "type" to adType.toString(),
            "trackingId" to trackingId,
            "cacheId" to cacheId,
            "waterfallSize" to waterfallSize,
            "isCrosspromoWaterfall" to WaterfallType.primary.toTrackingValue(),
            "source" to source.name,
            "cacheRoutineResult" to cacheRoutineResult.result(),
            "segment_id" to segment.id,
            "segment_tags" to segment.tagAsJson,
            "reason" to (reason ?: "")
        )
    )
}
