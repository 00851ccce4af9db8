/*
 * Records that a waterfall cache routine failed for one ad type and waterfall type, and turns the
 * failure into a cacheRoutineError analytics event.
 */
package com.eldatec.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable

data class WaterfallCacheRoutineErrorEvent(
    val adType: AdType,
    val waterfallType: WaterfallType,
    val trackingId: String?,
    val reason: DisplayFailedReason,
) : Trackeable {
    override fun toAnalytics(): AnalyticsEvent {
        // A null trackingId is sent as an empty string, so the key is always present. The reason
        // is sent as its reason field rather than as the whole object.
        return AnalyticsEvent(
            EventType.cacheRoutineError,
            mapOf(
                "type" to adType,
                "isCrosspromoWaterfall" to waterfallType.toTrackingValue(),
                "trackingId" to (trackingId ?: ""),
                "reason" to reason.reason,
            ),
        )
    }
}
