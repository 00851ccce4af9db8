/*
 * Describes a missed ad opportunity and turns it into two outputs. One is an analytics event of
 * type missedOpportunity that carries the waterfall, cache, segment and identifier details. The
 * other is a viewFail notification event that carries only the ad type, tag and optional ad view.
 * Both conversions read only the constructor properties, so they can be called in any order and
 * any number of times.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.ads.NativeAdView
import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.EventType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable
import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.brirarix.libs.ads.core.domain.waterfalls.CachedProvider
import com.brirarix.libs.ads.core.domain.waterfalls.toTrackingValue
import com.eldatec.libs.ads.core.domain.events.NotificationEventType
import com.eldatec.libs.ads.core.domain.events.WaterfallType

data class MissedOpportunityEvent(val adType: AdType,
                                           val opportunityId: String,
                                           val trackingId: String?,
                                           val tag: String,
                                           val waterfallSize: Int,
                                           val lastVisitedPositionInWaterfall: Int,
                                           val cacheId: String,
                                           val cachedProviders: List<CachedProvider>,
                                           val auctionRoutineId: String?,
                                           val segment: Segment,
                                           val adView: NativeAdView?) : Trackeable, Notificable {

    override fun toAnalytics(): AnalyticsEvent {
        // The map mixes string and int values. A null trackingId is sent as an empty string, so
        // that key is always present, and tag is sent under the placement key.
        val params = mutableMapOf(
                "type" to adType.toString(),
                "opportunityId" to opportunityId,
                "trackingId" to (trackingId ?: ""),
                "placement" to tag,
                "waterfallSize" to waterfallSize,
                "lastVisitedPositionInWaterfall" to lastVisitedPositionInWaterfall,
                "cacheId" to cacheId,
                "isCrosspromoWaterfall" to WaterfallType.primary.toTrackingValue(),
                "cachedProviders" to cachedProviders.toTrackingValue(),
                "segment_id" to segment.id,
                "segment_tags" to segment.tagAsJson
        )
        // auctionRoutineId is added only when it is non-null, which is why the map is mutable.
        // When it is null the key is absent rather than empty.
        auctionRoutineId?.let { params["auctionRoutineId"] = it }
        return AnalyticsEvent(
                type = EventType.missedOpportunity,
                params = params
        )
    }

    /**
     * Only adType, tag and adView reach the notification; the other properties serve analytics
     * alone.
     */
    override fun toNotificationEvent(): NotificationEvent = NotificationEvent(
            type = NotificationEventType.viewFail,
            params = NotificationEventParams(
                    adType = adType,
                    tag = tag,
                    adView = adView
            )
    )
}
