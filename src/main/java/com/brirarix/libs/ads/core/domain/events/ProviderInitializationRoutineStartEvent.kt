/*
 * Records the start of the provider initialization routine as a providerInitializationRoutineStart
 * analytics event with the parallelization limit and configured timeout.
 */
package com.brirarix.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable

internal data class ProviderInitializationRoutineStartEvent(
    val maxParallelization: Int,
    val timeout: Int
) : Trackeable {
    /**
     * Uses the same two keys as the routine finished event, which only adds duration, so start and
     * finish records line up.
     */
    override fun toAnalytics(): AnalyticsEvent {
        return AnalyticsEvent(
            type = EventType.providerInitializationRoutineStart,
            params = mapOf(
                "configuredTimeout" to timeout,
                "providerInitMaxParallelization" to maxParallelization
            )
        )
    }
}
