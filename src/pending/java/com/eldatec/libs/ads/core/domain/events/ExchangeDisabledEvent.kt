/*
 * Describes an exchange endpoint being disabled for a waterfall and turns it into an
 * exchangeDisabled analytics event.
 */
package com.eldatec.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable

data class ExchangeDisabledEvent(
    val adType: AdType,
    val trackingId: String,
    val cacheId: String?,
    val waterfallSize: Int,
    val endpoint: ExchangeEndpoints,
    val reason: String?,
    val waterfallType: WaterfallType
) : Trackeable {
    /**
     * adType and endpoint go into the map as the values themselves, without toString or the
     * endpoint string. The nullable cacheId and reason become empty strings, so a null reason is
     * sent as "".
     */
    override fun toAnalytics() = AnalyticsEvent(
        EventType.exchangeDisabled,
        mapOf(
            "type" to adType,
            "trackingId" to trackingId,
            "cacheId" to (cacheId ?: ""),
            "waterfallSize" to waterfallSize,
            "endpoint" to endpoint,
            "reason" to (reason ?: ""),
            "isCrosspromoWaterfall" to waterfallType.toTrackingValue()
        )
    )
}
