/*
 * Reports a lifecycle state to analytics as a single "name" property. The tracked text is taken
 * from the state's value field, not from the state object itself.
 */
package com.brirarix.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable
import com.eldatec.libs.ads.core.domain.events.LifeCycleState

data class LifeCycleEvent(val state: LifeCycleState) : Trackeable {

  override fun toAnalytics(): AnalyticsEvent =
      AnalyticsEvent(
          EventType.lifeCycleEvent,
          mapOf(
              "name" to this.state.value
          )
      )
}
