/*
 * Records how long one provider's bid request took for a placement, with its provider type and any
 * error. It turns this into a bidLatency analytics event.
 */
package com.eldatec.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable

data class RtbBidLatencyEvent(
    val adType: AdType,
    val providerId: String,
    val placementId: String,
    val providerType: ProviderType,
    val error: Throwable?,
    val duration: Long,
) : Trackeable {

    override fun toAnalytics(): AnalyticsEvent {

        // The map is mutable so that the error entry can be added afterwards. adType and
        // providerType go in as enum values, not as tracking numbers.
        val params = mutableMapOf<String, Any>(
            ANALYTICS_TYPE to adType,
            ANALYTICS_PROVIDER_ID to providerId,
            ANALYTICS_PROVIDER_PLACEMENT_ID to placementId,
            ANALYTICS_PROVIDER_TYPE to providerType,
            ANALYTICS_DURATION to duration,
        )

        // The error key appears only when error is non-null, because the map's values must be
        // non-null Any. A bid without an error therefore has five entries, and one with an error
        // has six.
        error?.let { params[ANALYTICS_ERROR] = it }

        return AnalyticsEvent(EventType.bidLatency, params)
    }

    private companion object {
        private const val ANALYTICS_TYPE = "type"
        /**
         * Keys mix camelCase and snake_case. Each string is the exact field name in the emitted
         * event.
         */
        private const val ANALYTICS_PROVIDER_ID = "provider"
        private const val ANALYTICS_PROVIDER_PLACEMENT_ID = "provider_placement_id"
        private const val ANALYTICS_PROVIDER_TYPE = "providerType"
        private const val ANALYTICS_DURATION = "duration"
        private const val ANALYTICS_ERROR = "error"
    }

}
