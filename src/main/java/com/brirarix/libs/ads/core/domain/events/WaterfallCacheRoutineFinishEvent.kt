/*
 * Records the outcome of one waterfall cache routine and turns it into two outgoing forms: a flat
 * analytics event keyed by string names, and a notification event derived from the routine result.
 * Both conversions read only the immutable constructor fields, so they can be called in any order,
 * as often as needed, with the same output.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable
import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.brirarix.libs.ads.core.domain.waterfalls.CacheExecutionSource
import com.eldatec.libs.ads.core.domain.events.WaterfallType

internal data class WaterfallCacheRoutineFinishEvent(
    val cacheId: String,
    val adType: AdType,
    val trackingId: String?,
    val waterfallSize: Int,
    val duration: Long,
    val lastVisitedPositionInWaterfall: Int,
    val cacheRoutineResult: WaterfallExecutionResult,
    val providerId: String?,
    val placementId: String?,
    val cacheRoutineSource: CacheExecutionSource,
    val segment: Segment
) : Trackeable, Notificable {

    /**
     * Nullable ids (trackingId, providerId, placementId) are sent as empty strings, so every key
     * is always present. The crosspromo flag is always the primary waterfall value, not read from
     * any field, and the source is sent by its enum name.
     */
    override fun toAnalytics(): AnalyticsEvent {
        return AnalyticsEvent(
            EventType.cacheRoutineFinished,
            mapOf(
                "cacheId" to cacheId,
                "type" to adType.toString(),
                "isCrosspromoWaterfall" to WaterfallType.primary.toTrackingValue(),
                "trackingId" to (trackingId ?: ""),
                "waterfallSize" to waterfallSize,
                "duration" to duration,
                "lastVisitedPositionInWaterfall" to lastVisitedPositionInWaterfall,
                "cacheRoutineResult" to cacheRoutineResult.result(),
                "provider" to (providerId ?: ""),
                "provider_placement_id" to (placementId ?: ""),
                "source" to cacheRoutineSource.name,
                "segment_id" to segment.id,
                "segment_tags" to segment.tagAsJson
            )
        )
    }

    /**
     * The notification type is mapped from the routine result, while the second parameter is
     * always the same fixed placeholder text alongside the ad type, so receivers get no per-ad
     * detail from this event.
     */
    override fun toNotificationEvent(): NotificationEvent {
        return NotificationEvent(
            cacheRoutineResult.toNotificationEventType(),
            NotificationEventParams(
                adType,
                "(unknown at cache time)"
            )
        )
    }

}
