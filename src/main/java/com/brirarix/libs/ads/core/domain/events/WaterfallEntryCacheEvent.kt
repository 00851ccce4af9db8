/*
 * Holds the details of one waterfall entry's cache attempt and turns them into an analytics event.
 * The event name comes from the event type. Fixed properties are always sent, and optional ones
 * are added only when they have a value, so consumers must handle missing keys.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.Trackeable
import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.eldatec.libs.ads.core.domain.events.ProviderType
import com.eldatec.libs.ads.core.domain.events.WaterfallEntryCacheEventType
import com.eldatec.libs.ads.core.domain.events.WaterfallType

data class WaterfallEntryCacheEvent(
    val type: WaterfallEntryCacheEventType,
    val cacheId: String,
    val adType: AdType,
    val trackingId: String?,
    val provider: String,
    val placementId: String,
    val waterfallPosition: Int,
    val waterfallSize: Int,
    val providerType: ProviderType,
    val duration: Long,
    val configuredTimeout: Int,
    val error: String? = null,
    val auctionRoutineId: String? = null,
    val segment: Segment,
    val adsCached: Int?
) : Trackeable {

    /**
     * Builds the property map in two stages, mandatory entries first and conditional ones after. A
     * null trackingId is sent as an empty string rather than dropped.
     */
    override fun toAnalytics(): AnalyticsEvent {
        val eventName = type.toTrackingEventType()

        val eventProperties = mutableMapOf<String, Any>(
            "cacheId" to cacheId,
            "type" to adType.toString(),
            "isCrosspromoWaterfall" to WaterfallType.primary.toTrackingValue(),
            "trackingId" to (trackingId ?: ""),
            "provider" to provider,
            "provider_placement_id" to placementId,
            "waterfallPosition" to waterfallPosition,
            "waterfallSize" to waterfallSize,
            "isRTB" to providerType.toTrackingValue(),
            "segment_id" to segment.id,
            "segment_tags" to segment.tagAsJson
        )

        // A timeout of zero or below is left out: 0 sends no configuredTimeout key, while 3000
        // sends 3000.
        if (configuredTimeout > 0) {
            eventProperties["configuredTimeout"] = configuredTimeout
        }
        error?.let {
            eventProperties["error"] = it
        }
        // Duration is always sent, even when it is zero.
        eventProperties["duration"] = duration
        auctionRoutineId?.let {
            eventProperties["auctionRoutineId"] = it
        }
        // The count is reported under the key adsToCache, not adsCached.
        adsCached?.let {
            eventProperties["adsToCache"] = it
        }

        return AnalyticsEvent(
            eventName,
            eventProperties
        )
    }
}
