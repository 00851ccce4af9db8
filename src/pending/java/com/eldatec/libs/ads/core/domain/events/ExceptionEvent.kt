/*
 * Wraps a Throwable so it can be reported as an analytics event of type exception.
 */
package com.eldatec.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable

data class ExceptionEvent(val error: Throwable) : Trackeable {
    /**
     * The Throwable itself, not its message, is stored under the key error.
     */
    override fun toAnalytics() = AnalyticsEvent(
        EventType.exception,
        mapOf("error" to error)
    )
}
