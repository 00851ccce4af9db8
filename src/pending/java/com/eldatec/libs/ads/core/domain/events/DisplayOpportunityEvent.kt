/*
 * Records one chance to show an ad and turns it into a viewOpportunity analytics event.
 * toAnalytics builds a map keyed by tracking names: adType is converted with toString, and
 * waterfallType and cachedProviders are flattened by toTrackingValue extensions before they go in.
 */
package com.eldatec.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable
import com.eldatec.libs.ads.core.domain.waterfalls.CachedProvider
import com.eldatec.libs.ads.core.domain.waterfalls.toTrackingValue

data class DisplayOpportunityEvent(
    val adType: AdType,
    val opportunityId: String,
    val trackingId: String?,
    val location: String,
    val waterfallSize: Int,
    val lastVisitedPositionInWaterfall: Int,
    val cacheId: String,
    val waterfallType: WaterfallType,
    val cachedProviders: List<CachedProvider>
) : Trackeable {
    /**
     * A null trackingId is sent as an empty string, so that entry is never null, and location is
     * reported under the key placement. For example, a null trackingId and location "home" give
     * "trackingId" to "" and "placement" to "home".
     */
    override fun toAnalytics() = AnalyticsEvent(
            EventType.viewOpportunity,
            mapOf("type" to adType.toString(),
                "opportunityId" to opportunityId,
                "trackingId" to (trackingId ?: ""),
                "placement" to location,
                "waterfallSize" to waterfallSize,
                "lastVisitedPositionInWaterfall" to lastVisitedPositionInWaterfall,
                "cacheId" to cacheId,
                "isCrosspromoWaterfall" to waterfallType.toTrackingValue(),
                "cachedProviders" to cachedProviders.toTrackingValue()
            )
        )
}
