/*
 * Records that an ad could not be shown for a display opportunity and turns it into a
 * displayFailed analytics event. The event carries the waterfall size, the last position reached,
 * the cache used and the providers cached at that time.
 */
package com.eldatec.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable
import com.eldatec.libs.ads.core.domain.waterfalls.CachedProvider
import com.eldatec.libs.ads.core.domain.waterfalls.toTrackingValue

data class DisplayFailedEvent(
    val adType: AdType,
    val opportunityId : String,
    val trackingId : String?,
    val location: String,
    val waterfallSize: Int,
    val waterfallType: WaterfallType,
    val failedReason: DisplayFailedReason,
    val lastVisitedPositionInWaterfall : Int,
    val cacheId: String,
    val cachedProviders : List<CachedProvider>,
) : Trackeable {

    override fun toAnalytics(): AnalyticsEvent {
        // A read-only map is enough because every key is always present; a null trackingId becomes
        // an empty string because values are typed Any.
        val data = mapOf<String,Any>(
            "type" to adType.toString(),
            "isCrosspromoWaterfall" to waterfallType.toTrackingValue(),
            "cacheId" to cacheId,
            "trackingId" to (trackingId ?: ""),
            "waterfallSize" to waterfallSize,
            "opportunityId" to opportunityId,
            "placement" to location,
            "reason" to failedReason.reason,
            "lastVisitedPositionInWaterfall" to lastVisitedPositionInWaterfall,
            "cachedProviders" to cachedProviders.toTrackingValue()
        )
        // The event name is the same for every failure, so the specific cause travels only in the
        // reason entry.
        return AnalyticsEvent(EventType.displayFailed, data)
    }
}
