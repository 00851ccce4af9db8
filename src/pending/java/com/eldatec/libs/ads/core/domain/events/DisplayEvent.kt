/*
 * Describes one ad display step for one provider position in a waterfall and converts it into two
 * outgoing shapes. The first is an analytics event named after the show-event type, with the other
 * fields flattened into its payload. The second is a notification event that keeps only a coarse
 * event kind, the ad type and the location tag. Both conversions read only constructor values, so
 * they can be called in any order.
 */
package com.eldatec.libs.ads.core.domain.events

import com.eldatec.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.events.Notificable
import com.brirarix.libs.ads.core.domain.events.NotificationEvent
import com.brirarix.libs.ads.core.domain.events.NotificationEventParams
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.eldatec.libs.ads.core.domain.analytics.Trackeable
import com.eldatec.libs.ads.core.domain.providers.AdShowEventName

data class DisplayEvent(
    val type : AdShowEventName,
    val adType : AdType,
    val waterfallType: WaterfallType,
    val opportunityId : String,
    val trackingId : String?,
    val provider: String,
    val placementId : String,
    val waterfallPosition : Int,
    val waterfallSize : Int,
    val providerType : ProviderType,
    val location: String,
    val duration : Long?,
    val auctionId : String?
) : Trackeable, Notificable {

    override fun toAnalytics(): AnalyticsEvent {
        // Map values are typed Any, which is non-null, so a null trackingId is sent as an empty
        // string; auctionId is not placed in this payload.
        val data = mutableMapOf<String,Any>(
            "type" to adType.toString(),
            "isCrosspromoWaterfall" to waterfallType.toTrackingValue(),
            "trackingId" to (trackingId ?: ""),
            "provider" to provider,
            "provider_placement_id" to placementId,
            "waterfallPosition" to waterfallPosition,
            "waterfallSize" to waterfallSize,
            "isRTB" to providerType.toTrackingValue(),
            "opportunityId" to opportunityId,
            "placement" to location,
        )
        // Duration is added only when present, so steps without a measured time omit the key
        // rather than sending an empty value.
        if (duration != null) { data["duration"] = duration }
        return AnalyticsEvent(type.toTrackingEventType(), data)
    }

    override fun toNotificationEvent(): NotificationEvent {
        // The ad type is converted by constant name into the other package's AdType, so valueOf
        // throws IllegalArgumentException if that enum has no constant with the same name.
        return NotificationEvent(
            type = when(type) {
                // Only six show-event names get their own kind; ViewError, ViewRequest and any
                // other name fall back to notValidType.
                AdShowEventName.ViewStarted -> NotificationEventType.viewStart
                AdShowEventName.ViewError -> NotificationEventType.notValidType
                AdShowEventName.ViewClicked -> NotificationEventType.viewClick
                AdShowEventName.VideoRewarded -> NotificationEventType.videoRewarded
                AdShowEventName.VideoNotRewarded -> NotificationEventType.videoNotRewarded
                AdShowEventName.ViewClosed -> NotificationEventType.viewClose
                AdShowEventName.ViewRequest -> NotificationEventType.notValidType
                AdShowEventName.ViewCompleted -> NotificationEventType.viewCompleted
                else -> NotificationEventType.notValidType
            },
            params = NotificationEventParams(
                adType = com.brirarix.libs.ads.core.domain.AdType.valueOf(adType.name),
                tag = location
            )
        )
    }
}
