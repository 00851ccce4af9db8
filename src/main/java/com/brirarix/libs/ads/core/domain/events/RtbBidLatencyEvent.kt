/*
 * Records how long a real-time bidding request took for one provider placement and ad type, and
 * turns it into a bidLatency analytics event with an optional error.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable
import com.eldatec.libs.ads.core.domain.events.ProviderType

data class RtbBidLatencyEvent(
    val adType: AdType,
    val providerId: String,
    val placementId: String,
    val providerType: ProviderType,
    val error: Throwable?,
    val duration: Long
) : Trackeable {
    override fun toAnalytics(): AnalyticsEvent {
        // Unlike the initialization events, adType, providerType and the error go into the map as
        // objects, not converted values. The provider type is stored under "providerType" rather
        // than "isRTB".
        val data = mutableMapOf<String, Any>(
            "type" to adType,
            "provider" to providerId,
            "provider_placement_id" to placementId,
            "providerType" to providerType,
            "duration" to duration
        )
        // The error key is added only when an error exists, so a successful bid carries no error
        // entry.
        error?.let { data["error"] = it }
        return AnalyticsEvent(
            type = EventType.bidLatency,
            params = data
        )
    }
}
