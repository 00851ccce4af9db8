package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.analytics.AnalyticsEvent
import com.brirarix.libs.ads.core.domain.analytics.EventType
import com.brirarix.libs.ads.core.domain.analytics.Trackeable

/**
 * Carries no data, so every instance yields the same empty-params event.
 */
class CadsRequestEvent: Trackeable {
  override fun toAnalytics(): AnalyticsEvent = AnalyticsEvent(EventType.cadsRequest, emptyMap())
}
