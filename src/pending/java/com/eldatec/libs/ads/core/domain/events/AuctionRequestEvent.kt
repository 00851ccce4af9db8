/*
 * Reports one auction request for an ad type as an analytics event.
 */
package com.eldatec.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable

data class AuctionRequestEvent(
  val adType: AdType,
  val trackingId: String,
  val cacheId: String,
  val waterfallSize: Int,
  val waterfallType: WaterfallType
): Trackeable {
  override fun toAnalytics(): AnalyticsEvent {
    // The ad type is stored as the object itself, while the waterfall type goes through
    // toTrackingValue and is stored under the isCrosspromoWaterfall key.
    return AnalyticsEvent(EventType.auctionRequest, mapOf(
      "type" to adType,
      "trackingId" to trackingId,
      "cacheId" to cacheId,
      "waterfallSize" to waterfallSize,
      "isCrosspromoWaterfall" to waterfallType.toTrackingValue(),
    ))
  }
}
