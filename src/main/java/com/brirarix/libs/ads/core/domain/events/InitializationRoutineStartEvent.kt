/*
 * Reports that the initialization routine has started, with a duration as the only analytics
 * property, under the key "duration".
 */
package com.brirarix.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable

data class InitializationRoutineStartEvent(val duration: Long) : Trackeable {

  override fun toAnalytics(): AnalyticsEvent =
    AnalyticsEvent(
      EventType.initializationRoutineStart,
      mapOf(
        "duration" to this.duration
      )
    )
}
