/*
 * Packages a failed exchange request as one analytics event, with its ids, waterfall size,
 * endpoint, error and elapsed time.
 */
package com.eldatec.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable

data class ExchangeLatencyFailedEvent(
    val adType: AdType,
    val trackingId: String,
    val cacheId: String,
    val waterfallSize: Int,
    val endpoint: ExchangeEndpoints,
    val error: Throwable,
    val duration: Long,
    val waterfallType: WaterfallType
) : Trackeable {
    /**
     * Uses EventType.exchangeLatency like the success event, so the two outcomes differ only by
     * keys, here "error" rather than provider fields.
     */
    override fun toAnalytics(): AnalyticsEvent {
        // Objects go in as they are, so adType, endpoint and error are not stringified; only
        // waterfallType is converted.
        return AnalyticsEvent(
            EventType.exchangeLatency,
            mapOf(
                "type" to adType,
                "trackingId" to trackingId,
                "cacheId" to cacheId,
                "waterfallSize" to waterfallSize,
                "endpoint" to endpoint,
                "error" to error,
                "duration" to duration,
                "isCrosspromoWaterfall" to waterfallType.toTrackingValue()
            )
        )
    }
}
