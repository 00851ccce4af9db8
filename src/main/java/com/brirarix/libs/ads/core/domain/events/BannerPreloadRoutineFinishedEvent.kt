/*
 * Records the end of a banner preload routine and maps it to an analytics event. The fields are
 * copied into a parameter map whose keys do not always match the field names; location, for
 * example, is sent as placement.
 */
package com.brirarix.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable
import com.brirarix.libs.ads.core.domain.banner.DisplayBannerResult

data class BannerPreloadRoutineFinishedEvent(
    val opportunityId: String,
    val trackingId: String?,
    val location: String,
    val waterfallSize: Int,
    val displayBannerResult: DisplayBannerResult,
    val rotationCount: Int
) : Trackeable {
    /**
     * A null trackingId is sent as an empty string. displayBannerResult goes into the map as the
     * object itself, not as a converted value.
     */
    override fun toAnalytics(): AnalyticsEvent = AnalyticsEvent(
        type = EventType.bannerPreloadRoutineFinished,
        params = mapOf(
            "trackingId" to (trackingId ?: ""),
            "waterfallSize" to waterfallSize,
            "opportunityId" to opportunityId,
            "placement" to location,
            "bannerPreloadRoutineResult" to displayBannerResult,
            "rotationCount" to rotationCount
        )
    )
}
