/*
 * Records the start of a banner preload routine and maps it to an analytics event. It uses the
 * same keys as the finished event, without the result entry.
 */
package com.brirarix.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable

data class BannerPreloadRoutineStartEvent(
    val opportunityId: String,
    val trackingId: String?,
    val location: String,
    val waterfallSize: Int,
    val rotationCount: Int
) : Trackeable {
    /**
     * A null trackingId becomes an empty string, and location is sent under the placement key.
     */
    override fun toAnalytics(): AnalyticsEvent = AnalyticsEvent(
        type = EventType.bannerPreloadRoutineStart,
        params = mapOf(
            "trackingId" to (trackingId ?: ""),
            "waterfallSize" to waterfallSize,
            "opportunityId" to opportunityId,
            "placement" to location,
            "rotationCount" to rotationCount
        )
    )
}
