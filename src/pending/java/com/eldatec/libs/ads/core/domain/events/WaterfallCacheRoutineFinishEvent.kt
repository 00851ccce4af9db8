/*
 * Holds the outcome of one waterfall cache routine and serves two independent consumers, which can
 * be called in any order. toAnalytics builds a cacheRoutineFinished event with size, duration,
 * position and result data. toNotificationEvent builds a ready notification using another
 * package's event types.
 */
package com.eldatec.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.events.Notificable
import com.brirarix.libs.ads.core.domain.events.NotificationEvent
import com.brirarix.libs.ads.core.domain.events.NotificationEventParams
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable
import com.eldatec.libs.ads.core.domain.waterfalls.WaterfallExecutionSource

data class WaterfallCacheRoutineFinishEvent(
    val cacheId: String,
    val adType: AdType,
    val waterfallType: WaterfallType,
    val trackingId: String?,
    val waterfallSize: Int,
    val duration: Long,
    val lastVisitedPositionInWaterfall: Int,
    val cacheRoutineResult: WaterfallExecutionResult,
    val providerId: String?,
    val placementId: String?,
    val cacheRoutineSource: WaterfallExecutionSource,
) : Trackeable, Notificable {

    override fun toNotificationEvent(): NotificationEvent {
        // The ad type crosses packages by enum constant name, so valueOf throws
        // IllegalArgumentException if the other AdType has no constant with that name. The second
        // parameter is always the same fixed text.
        return NotificationEvent(
            NotificationEventType.ready,
            NotificationEventParams(
                com.brirarix.libs.ads.core.domain.AdType.valueOf(adType.name),
                "(unknown at cache time)",
            ),
        )
    }

    override fun toAnalytics(): AnalyticsEvent {
        return AnalyticsEvent(
            EventType.cacheRoutineFinished,
            mapOf(
                "cacheId" to cacheId,
                "type" to "$adType",
                "isCrosspromoWaterfall" to waterfallType.toTrackingValue(),
                "trackingId" to (trackingId ?: ""),
                "waterfallSize" to waterfallSize,
                "duration" to duration,
                "lastVisitedPositionInWaterfall" to lastVisitedPositionInWaterfall,
                "cacheRoutineResult" to cacheRoutineResult.result,
                "provider" to (providerId ?: ""),
                "provider_placement_id" to (placementId ?: ""),
            ),
        )
    }
}
