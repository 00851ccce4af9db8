/*
 * Turns a cads request into an analytics event of type cadsRequest with an empty parameter map.
 */
package com.eldatec.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable

class CadsRequestEvent: Trackeable {
  override fun toAnalytics(): AnalyticsEvent = AnalyticsEvent(EventType.cadsRequest, emptyMap())
}
