/*
 * Records the end of the whole provider initialization routine as a
 * providerInitializationRoutineFinished analytics event with its parallelization limit, configured
 * timeout and measured duration.
 */
package com.brirarix.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable

internal data class ProviderInitializationRoutineFinishedEvent(
    val maxParallelization: Int,
    val timeout: Int,
    val duration: Long
) : Trackeable {
    /**
     * Parameter keys differ from the field names: timeout is sent as configuredTimeout and
     * maxParallelization as providerInitMaxParallelization.
     */
    override fun toAnalytics(): AnalyticsEvent {
        return AnalyticsEvent(
            type = EventType.providerInitializationRoutineFinished,
            params = mapOf(
                "configuredTimeout" to timeout,
                "duration" to duration,
                "providerInitMaxParallelization" to maxParallelization
            )
        )
    }
}
