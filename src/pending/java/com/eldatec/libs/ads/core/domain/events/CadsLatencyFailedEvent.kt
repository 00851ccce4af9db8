/*
 * Reports a failed cads latency measurement with the same cadsLatency event type as the success
 * event; the two differ by the added error entry.
 */
package com.eldatec.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable

data class CadsLatencyFailedEvent(
  val error: Throwable,
  val duration: Long,
): Trackeable {
  override fun toAnalytics(): AnalyticsEvent =
    AnalyticsEvent(
      type = EventType.cadsLatency,
      params = mapOf(
        "error" to error,
        "duration" to duration
      )
    )
}
