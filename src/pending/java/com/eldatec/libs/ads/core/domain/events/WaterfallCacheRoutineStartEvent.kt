/*
 * Builds the analytics event sent when a waterfall cache routine starts, packing its ids, ad type,
 * waterfall kind and size into cacheRoutineStart parameters.
 */
package com.eldatec.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable

internal data class WaterfallCacheRoutineStartEvent(
    val cacheId: String,
    val adType: AdType,
    val waterfallType: WaterfallType,
    val trackingId: String?,
    val waterfallSize: Int
) : Trackeable {
    override fun toAnalytics(): AnalyticsEvent {
        // A null trackingId is sent as an empty string, so the key is always present;
        // isCrosspromoWaterfall carries 0 for primary and 1 for fallback.
        val dataMap = mapOf(
            "cacheId" to cacheId,
            "type" to adType.toString(),
            "isCrosspromoWaterfall" to waterfallType.toTrackingValue(),
            "trackingId" to (trackingId ?: ""),
            "waterfallSize" to waterfallSize,
            "isCrosspromoWaterfall" to waterfallType.toTrackingValue()
        )
        return AnalyticsEvent(
            type = EventType.cacheRoutineStart,
            params = dataMap
        )
    }
}
