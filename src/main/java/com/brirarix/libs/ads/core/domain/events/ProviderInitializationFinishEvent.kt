/*
 * Describes the end of one ad provider's initialization and turns it into a
 * providerInitializationFinished analytics event whose parameters carry the provider id, the
 * tracking value of its type, duration, result, adapter version, status and inactive reasons.
 */
package com.brirarix.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable
import com.brirarix.libs.ads.core.infrastructure.json.GsonProvider
import com.eldatec.libs.ads.core.domain.events.ProviderType

internal data class ProviderInitializationFinishEvent(
    val providerId: String,
    val providerType: ProviderType,
    val result: ProviderInitializationExecutionResult,
    val duration: Long,
    val adapterVersion: String,
    val error: String? = null,
    val status: String,
    val inactiveReasons: List<String>
) : Trackeable {
    /**
     * A null error is sent as an empty string, so the "error" key is always present.
     * inactiveReasons is flattened into a single JSON string: listOf("a", "b") becomes ["a","b"]
     * and an empty list becomes [].
     */
    override fun toAnalytics(): AnalyticsEvent {
        return AnalyticsEvent(
            type = EventType.providerInitializationFinished,
            params = mapOf(
                "provider" to providerId,
                "isRTB" to providerType.toTrackingValue(),
                "duration" to duration,
                "initializationResult" to result.result,
                "error" to (error ?: ""),
                "adapterVersion" to adapterVersion,
                "status" to status,
                "inactiveReasons" to GsonProvider.gsonInstance.toJson(inactiveReasons)
            )
        )
    }
}
