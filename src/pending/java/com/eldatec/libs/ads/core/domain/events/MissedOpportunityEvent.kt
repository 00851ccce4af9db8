/*
 * Describes an ad opportunity that was missed, and emits it in two forms. As an analytics event of
 * type missedOpportunity, it becomes a flat map of all its fields. As a viewFail notification, it
 * carries only the ad type and location. Both conversions read the same immutable fields, so they
 * can be called in any order and any number of times.
 */
package com.eldatec.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.events.Notificable
import com.brirarix.libs.ads.core.domain.events.NotificationEvent
import com.brirarix.libs.ads.core.domain.events.NotificationEventParams
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable
import com.eldatec.libs.ads.core.domain.waterfalls.CachedProvider
import com.eldatec.libs.ads.core.domain.waterfalls.toTrackingValue

data class MissedOpportunityEvent(
    val adType: AdType,
    val opportunityId: String,
    val trackingId: String?,
    val location: String,
    val waterfallSize: Int,
    val lastVisitedPositionInWaterfall: Int,
    val crosspromoFallbackEnabled: Boolean,
    val cacheId: String,
    val waterfallType: WaterfallType,
    val cachedProviders: List<CachedProvider>,
) : Trackeable, Notificable {

    /**
     * Builds the analytics map. A null trackingId is sent as an empty string so that no value in
     * the map is null. waterfallType and cachedProviders are reduced to their tracking values,
     * while adType goes in as the enum itself.
     */
    override fun toAnalytics(): AnalyticsEvent {
        return AnalyticsEvent(
            EventType.missedOpportunity, mapOf(
                ANALYTICS_TYPE to adType,
                ANALYTICS_OPPORTUNITY_ID to opportunityId,
                ANALYTICS_TRACKING_ID to (trackingId ?: ""),
                ANALYTICS_PLACEMENT to location,
                ANALYTICS_WATERFALL_SIZE to waterfallSize,
                ANALYTICS_LAST_VISITED_POSITION_IN_WATERFALL to lastVisitedPositionInWaterfall,
                ANALYTICS_CROSSPROMO_FALLBACK_ENABLED to crosspromoFallbackEnabled,
                ANALYTICS_CACHE_ID to cacheId,
                ANALYTICS_IS_CROSSPROMO_WATERFALL to waterfallType.toTrackingValue(),
                ANALYTICS_CACHED_PROVIDERS to cachedProviders.toTrackingValue()
            )
        )
    }

    /**
     * The notification always has type viewFail, whatever caused the miss.
     */
    override fun toNotificationEvent(): NotificationEvent = NotificationEvent(
        type = NotificationEventType.viewFail,
        params = NotificationEventParams(com.brirarix.libs.ads.core.domain.AdType.valueOf(adType.name), location)
    )

    /**
     * Keys of the analytics map; changing one renames that field in every missedOpportunity event.
     */
    private companion object {
        private const val ANALYTICS_TYPE = "type"
        private const val ANALYTICS_OPPORTUNITY_ID = "opportunityId"
        private const val ANALYTICS_TRACKING_ID = "trackingId"
        private const val ANALYTICS_PLACEMENT = "placement"
        private const val ANALYTICS_WATERFALL_SIZE = "waterfallSize"
        private const val ANALYTICS_LAST_VISITED_POSITION_IN_WATERFALL = "lastVisitedPositionInWaterfall"
        private const val ANALYTICS_CROSSPROMO_FALLBACK_ENABLED = "crosspromoFallbackEnabled"
        private const val ANALYTICS_CACHE_ID = "cacheId"
        // The waterfallType tracking value is sent under this key.
        private const val ANALYTICS_IS_CROSSPROMO_WATERFALL = "isCrosspromoWaterfall"
        private const val ANALYTICS_CACHED_PROVIDERS = "cachedProviders"
    }

}
