/*
 * Carries the fields of a bid request sent to one provider placement and turns them into a
 * bidRequest analytics event when it is tracked.
 */
package com.eldatec.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable

data class RtbBidRequestEvent(
    val adType: AdType,
    val providerId: String,
    val placementId: String,
    val providerType: ProviderType,
) : Trackeable {
    override fun toAnalytics(): AnalyticsEvent {
        // The ad type and provider type go into the map as their own objects, while the two ids go
        // in as plain strings.
        return AnalyticsEvent(
            EventType.bidRequest,
            mapOf(
                "type" to adType,
                "provider" to providerId,
                "provider_placement_id" to placementId,
                "providerType" to providerType,
            ),
        )
    }
}
