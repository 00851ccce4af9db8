/*
 * Reports a successful cads latency measurement as a cadsLatency analytics event whose only
 * parameter is the duration.
 */
package com.eldatec.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable

data class CadsLatencySuccessEvent(
  val duration: Long,
): Trackeable {
  /**
   * It has no error key, which is what separates it from the failed variant.
   */
  override fun toAnalytics(): AnalyticsEvent =
    AnalyticsEvent(
      type = EventType.cadsLatency,
      params = mapOf(
        "duration" to duration
      )
    )
}
