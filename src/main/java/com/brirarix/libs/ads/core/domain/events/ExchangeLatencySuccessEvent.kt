/*
 * Describes one completed exchange call made while caching, and turns it into an analytics event
 * and a "ready" notification. The analytics map copies the call's identifiers, merge position,
 * endpoint and duration. The notification carries only the ad type and a placeholder text.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable
import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.brirarix.libs.ads.core.domain.waterfalls.CacheExecutionSource
import com.eldatec.libs.ads.core.domain.events.ExchangeEndpoints
import com.eldatec.libs.ads.core.domain.events.NotificationEventType
import com.eldatec.libs.ads.core.domain.events.WaterfallType

/**
 * Implements both Trackeable and Notificable, so the same instance can be sent to analytics and to
 * notification listeners.
 */
data class ExchangeLatencySuccessEvent(
  val routineId: String,
  val adType: AdType,
  val trackingId: String,
  val cacheId: String,
  val waterfallSize: Int,
  val providerId: String,
  val placementId: String,
  val mergePosition: Int,
  val endpoint: ExchangeEndpoints,
  val duration: Long,
  val auctionId: String,
  val source: CacheExecutionSource,
  val segment: Segment
) : Trackeable, Notificable {

  /**
   * Keys are renamed for tracking; for example, routineId is sent as "auctionRoutineId". adType
   * goes out through toString and source through its name, but endpoint goes in as the value
   * itself. The waterfall flag is always the primary type's tracking value, whatever the fields
   * hold.
   */
  override fun toAnalytics(): AnalyticsEvent =
    AnalyticsEvent(
      EventType.exchangeLatency,
      mapOf(
        "auctionRoutineId" to this.routineId,
        "type" to this.adType.toString(),
        "trackingId" to this.trackingId,
        "cacheId" to this.cacheId,
        "waterfallSize" to this.waterfallSize,
        "provider" to this.providerId,
        "provider_placement_id" to this.placementId,
        "mergePosition" to this.mergePosition,
        "endpoint" to this.endpoint,
        "duration" to this.duration,
        "isCrosspromoWaterfall" to WaterfallType.primary.toTrackingValue(),
        "auctionId" to this.auctionId,
        "source" to this.source.name,
        "segment_id" to this.segment.id,
        "segment_tags" to this.segment.tagAsJson
      )
    )

  /**
   * Passes the placeholder text and null as the parameters after the ad type, so no identifier
   * from this event reaches listeners.
   */
  override fun toNotificationEvent(): NotificationEvent =
    NotificationEvent(
      NotificationEventType.ready,
      NotificationEventParams(
        this.adType,
        UNKNOWN_AT_CACHE_TIME,
        null
      )
    )

  companion object {
    const val UNKNOWN_AT_CACHE_TIME = "(unknown at cache time)"
  }
}
