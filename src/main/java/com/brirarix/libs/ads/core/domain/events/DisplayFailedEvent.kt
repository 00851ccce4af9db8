/*
 * Holds the details of one failed ad display and turns them into an analytics event. toAnalytics
 * builds a parameter map with fixed keys first, then adds three optional keys only when their
 * values are non-null.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable
import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.brirarix.libs.ads.core.domain.waterfalls.CachedProvider
import com.brirarix.libs.ads.core.domain.waterfalls.toTrackingValue
import com.eldatec.libs.ads.core.domain.events.WaterfallType

/**
 * As a data class, two events with the same field values are equal.
 */
data class DisplayFailedEvent(
    val adType: AdType,
    val opportunityId: String,
    val trackingId: String?,
    val location: String,
    val waterfallSize: Int,
    val failedReason: DisplayFailedReason,
    val lastVisitedPositionInWaterfall: Int,
    val cacheId: String,
    val cachedProviders: List<CachedProvider>,
    val auctionRoutineId: String?,
    val segment: Segment,
    val minTimeBetweenOpportunities: Long?,
    val actualTimeBetweenOpportunities: Long?,
    val adsDisabledReasons: List<String> = emptyList()
) : Trackeable {
    override fun toAnalytics(): AnalyticsEvent {
        // The map is typed Any so String, Int and Long values can share it. A null trackingId is
        // written as an empty string, so that key is always present. The crosspromo flag always
        // comes from WaterfallType.primary, whatever the constructor received.
        val params = mutableMapOf<String, Any>(
            "type" to "$adType",
            "isCrosspromoWaterfall" to WaterfallType.primary.toTrackingValue(),
            "cacheId" to cacheId,
            "trackingId" to (trackingId ?: ""),
            "waterfallSize" to waterfallSize,
            "opportunityId" to opportunityId,
            "placement" to location,
            "reason" to failedReason.reason,
            "lastVisitedPositionInWaterfall" to lastVisitedPositionInWaterfall,
            "cachedProviders" to cachedProviders.toTrackingValue(),
            "segment_id" to segment.id,
            "segment_tags" to segment.tagAsJson
        )
        // Unlike trackingId, these keys are left out when null: a null auctionRoutineId means the
        // key is absent.
        auctionRoutineId?.let { params["auctionRoutineId"] = it }
        minTimeBetweenOpportunities?.let { params["min_time_between_opportunities"] = it }
        actualTimeBetweenOpportunities?.let { params["actual_time_between_opportunities"] = it }

        // The finished map, including any optional keys, is sent under the displayFailed event
        // type.
        return AnalyticsEvent(EventType.displayFailed, params)
    }
}
