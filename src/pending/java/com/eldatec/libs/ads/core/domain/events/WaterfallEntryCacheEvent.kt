/*
 * Turns the record of one waterfall entry's cache attempt into an analytics event whose type
 * follows the attempt's outcome. Fixed fields always go into the parameter map, while timeout and
 * duration are added only when they carry a value.
 */
package com.eldatec.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.Trackeable

data class WaterfallEntryCacheEvent(
    val type: WaterfallEntryCacheEventType,
    val cacheId: String,
    val adType: AdType,
    val waterfallType: WaterfallType,
    val trackingId: String?,
    val provider: String,
    val placementId: String,
    val waterfallPosition: Int,
    val waterfallSize: Int,
    val providerType: ProviderType,
    val duration: Long?,
    val configuredTimeout: Int
) : Trackeable {
    override fun toAnalytics(): AnalyticsEvent {
        // Mutable so the optional keys below can be added after the fixed ones.
        val dataMap = mutableMapOf(
            "cacheId" to cacheId,
            "type" to adType.toString(),
            "isCrosspromoWaterfall" to waterfallType.toTrackingValue(),
            "trackingId" to (trackingId ?: ""),
            "provider" to provider,
            "provider_placement_id" to placementId,
            "waterfallPosition" to waterfallPosition,
            "waterfallSize" to waterfallSize,
            "isRTB" to providerType.toTrackingValue()
        )

        // A timeout of zero or less is left out: 0 adds no configuredTimeout key, while 5000 adds
        // it.
        if (configuredTimeout > 0) {
            dataMap["configuredTimeout"] = configuredTimeout
        }
        duration?.let { dataMap["duration"] = it }

        return AnalyticsEvent(
            type = type.toTrackingEventType(),
            params = dataMap
        )
    }
}
