/*
 * Holds the data of one ad display opportunity and turns it into a viewOpportunity analytics
 * event. toAnalytics copies the fields into a property map. Optional values are added only when
 * they are present.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable
import com.brirarix.libs.ads.core.domain.banner.RefreshBannerStatus
import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.brirarix.libs.ads.core.domain.waterfalls.CachedProvider
import com.brirarix.libs.ads.core.domain.waterfalls.toTrackingValue
import com.eldatec.libs.ads.core.domain.events.WaterfallType

data class DisplayOpportunityEvent(val adType: AdType,
                                   val opportunityId: String,
                                   val trackingId: String?,
                                   val location: String,
                                   val waterfallSize: Int,
                                   val lastVisitedPositionInWaterfall: Int,
                                   val cacheId: String,
                                   val cachedProviders: List<CachedProvider>,
                                   val auctionRoutineId: String?,
                                   val rotationCount: Int = 0,
                                   val refreshBannerStatus: RefreshBannerStatus?, // null if it's not a refresh banner
                                   val segment: Segment) : Trackeable {

    override fun toAnalytics(): AnalyticsEvent {

        // The map is mutable so that the optional keys can be added below. A null trackingId is
        // stored as "", so the "trackingId" key is always present. The location field is sent
        // under the "placement" key.
        val eventProperties: MutableMap<String, Any> = mutableMapOf(
                "type" to adType.toString(),
                "opportunityId" to opportunityId,
                "trackingId" to (trackingId ?: ""),
                "placement" to location,
                "waterfallSize" to waterfallSize,
                "lastVisitedPositionInWaterfall" to lastVisitedPositionInWaterfall,
                "cacheId" to cacheId,
                "isCrosspromoWaterfall" to WaterfallType.primary.toTrackingValue(),
                "cachedProviders" to cachedProviders.toTrackingValue(),
                "rotationCount" to rotationCount,
                "segment_id" to segment.id,
                "segment_tags" to segment.tagAsJson)

        // The map's values are non-null Any, so absent optional values leave their key out instead
        // of storing null. The val property smart-casts to non-null inside the check.
        if (refreshBannerStatus != null) {
            eventProperties["bannerPreloadRoutineStatus"] = refreshBannerStatus.toString()
        }

        // When no auction routine ran, the "auctionRoutineId" key is left out of the event.
        if (auctionRoutineId != null) {
            eventProperties["auctionRoutineId"] = auctionRoutineId
        }

        return AnalyticsEvent(EventType.viewOpportunity, eventProperties)
    }
}
