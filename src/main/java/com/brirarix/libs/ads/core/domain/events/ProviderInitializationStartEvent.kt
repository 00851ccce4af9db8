/*
 * Records the start of one provider's initialization as a providerInitializationStart analytics
 * event carrying the provider id, the tracking value of its type and the adapter version.
 */
package com.brirarix.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable
import com.eldatec.libs.ads.core.domain.events.ProviderType

internal data class ProviderInitializationStartEvent(
    val providerId: String,
    val providerType: ProviderType,
    val adapterVersion: String
) : Trackeable {
    /**
     * The provider, isRTB and adapterVersion keys match those of the provider finish event, so a
     * start record can be paired with its finish record.
     */
    override fun toAnalytics(): AnalyticsEvent {
        return AnalyticsEvent(
            type = EventType.providerInitializationStart,
            params = mapOf(
                "provider" to providerId,
                "isRTB" to providerType.toTrackingValue(),
                "adapterVersion" to adapterVersion
            )
        )
    }
}
