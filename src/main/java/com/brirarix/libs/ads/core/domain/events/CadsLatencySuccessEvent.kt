/*
 * Records the duration of a successful latency measurement, with its parallelization limit and
 * retry attempt, and turns it into a cadsLatency analytics event.
 */
package com.brirarix.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable

data class CadsLatencySuccessEvent(
    val duration: Long,
    val providerInitMaxParallelization: Int,
    val retryAttempt: Int
) : Trackeable {
    /**
     * All three values are always sent as params under their own names, since none of them can be
     * null.
     */
    override fun toAnalytics() = AnalyticsEvent(
        type = EventType.cadsLatency,
        params = mapOf(
            "duration" to duration,
            "providerInitMaxParallelization" to providerInitMaxParallelization,
            "retryAttempt" to retryAttempt
        )
    )
}
