/*
 * Describes a successful exchange response in two forms: toAnalytics flattens the fields into a
 * latency analytics map, and toNotificationEvent turns it into a ready notification built from the
 * other package's types. Because the class implements both interfaces, one instance can feed
 * either path.
 */
package com.eldatec.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.events.Notificable
import com.brirarix.libs.ads.core.domain.events.NotificationEvent
import com.brirarix.libs.ads.core.domain.events.NotificationEventParams
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable

data class ExchangeLatencySuccessEvent(
    val adType: AdType,
    val trackingId: String,
    val cacheId: String,
    val waterfallSize: Int,
    val providerId: String,
    val placementId: String,
    val mergePosition: Int,
    val endpoint: ExchangeEndpoints,
    val duration: Long,
    val waterfallType: WaterfallType
) : Trackeable, Notificable {
    /**
     * Shares the event type and base keys with the failed event; the provider, placement id and
     * mergePosition keys appear only here.
     */
    override fun toAnalytics(): AnalyticsEvent {
        return AnalyticsEvent(
            EventType.exchangeLatency,
            mapOf(
                "type" to adType,
                "trackingId" to trackingId,
                "cacheId" to cacheId,
                "waterfallSize" to waterfallSize,
                "provider" to providerId,
                "provider_placement_id" to placementId,
                "mergePosition" to mergePosition,
                "endpoint" to endpoint,
                "duration" to duration,
                "isCrosspromoWaterfall" to waterfallType.toTrackingValue()
            )
        )
    }

    override fun toNotificationEvent(): NotificationEvent {
        // Converts adType by name with valueOf, which throws IllegalArgumentException if the other
        // AdType has no constant of that name; the second parameter is a fixed placeholder text.
        return NotificationEvent(
            NotificationEventType.ready,
            NotificationEventParams(
                com.brirarix.libs.ads.core.domain.AdType.valueOf(adType.name),
                "(unknown at cache time)")
        )
    }
}
