/*
 * Turns an error, a duration and a retry attempt count into an analytics event of type
 * cadsLatency.
 */
package com.brirarix.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable

data class CadsLatencyFailedEvent(
    val error: Throwable,
    val duration: Long,
    val retryAttempt: Int
) : Trackeable {
    /**
     * The Throwable is put into the map as the object itself, not as its message. Duration and
     * retryAttempt pass through unchanged, in whatever unit the caller used.
     */
    override fun toAnalytics(): AnalyticsEvent {
        return AnalyticsEvent(
            type = EventType.cadsLatency,
            params = mapOf(
                "error" to error,
                "duration" to duration,
                "retryAttempt" to retryAttempt
            )
        )
    }
}
