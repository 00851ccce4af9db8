/*
 * Describes one ad display lifecycle event and turns it into two outputs: an analytics event and a
 * notification event. toAnalytics builds a parameter map from the fields that are always present,
 * then adds each optional field only when it is non-null, and takes its event type from the show
 * event name. toNotificationEvent maps the show event name onto a notification type and bundles
 * the ad type, location and ad view as its params.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.ads.NativeAdView
import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.analytics.AnalyticsEvent
import com.brirarix.libs.ads.core.domain.analytics.ImpressionType
import com.eldatec.libs.ads.core.domain.analytics.Trackeable
import com.brirarix.libs.ads.core.domain.banner.RefreshBannerStatus
import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.eldatec.libs.ads.core.domain.providers.AdShowEventName
import com.eldatec.libs.ads.core.domain.events.NotificationEventType
import com.eldatec.libs.ads.core.domain.events.ProviderType
import com.eldatec.libs.ads.core.domain.events.WaterfallType

/**
 * The nullable properties are optional analytics params, and adView is read only when building the
 * notification event.
 */
data class DisplayEvent(
    val type: AdShowEventName,
    val adType: AdType,
    val opportunityId: String,
    val trackingId: String?,
    val provider: String,
    val placementId: String,
    val waterfallPosition: Int,
    val waterfallSize: Int,
    val providerType: ProviderType,
    val location: String,
    val cacheId: String,
    val impressionType: ImpressionType,
    val duration: Long?,
    val auctionId: String?,
    val failureReason: String?,
    val refreshBannerStatus: RefreshBannerStatus?,
    val auctionRoutineId: String?,
    val segment: Segment,
    val adView: NativeAdView?
) : Trackeable, Notificable {

    override fun toAnalytics(): AnalyticsEvent {
        // A missing trackingId is sent as an empty string, so that key is always present;
        // isCrosspromoWaterfall is fixed to the primary waterfall value rather than read from any
        // field.
        val map = mutableMapOf(
                "type" to adType.toString(),
                "isCrosspromoWaterfall" to WaterfallType.primary.toTrackingValue(),
                "trackingId" to (trackingId ?: ""),
                "provider" to provider,
                "provider_placement_id" to placementId,
                "waterfallPosition" to waterfallPosition,
                "waterfallSize" to waterfallSize,
                "isRTB" to providerType.toTrackingValue(),
                "opportunityId" to opportunityId,
                "placement" to location,
                "cacheId" to cacheId,
                "impressionType" to impressionType.toTrackingValue(),
                "segment_id" to segment.id,
                "segment_tags" to segment.tagAsJson
        )
        // Each optional value is added only when non-null, so a consumer finds the key absent
        // instead of null; failureReason is stored under the key reason.
        duration?.let { map["duration"] = it }
        auctionId?.let { map["auctionId"] = it }
        failureReason?.let { map["reason"] = it }
        // The banner status is sent as its toString form, not as the object.
        refreshBannerStatus?.let { map["bannerPreloadRoutineStatus"] = it.toString() }
        auctionRoutineId?.let { map["auctionRoutineId"] = it }

        return AnalyticsEvent(
            type = type.toTrackingEventType(),
            params = map
        )
    }

    override fun toNotificationEvent(): NotificationEvent =
        NotificationEvent(
            type = when (type) {
                AdShowEventName.ViewStarted -> NotificationEventType.viewStart
                // ViewError, ViewRequest and InterstitialImpression have no notification
                // counterpart, so they map to notValidType.
                AdShowEventName.ViewError -> NotificationEventType.notValidType
                AdShowEventName.InterstitialImpression -> NotificationEventType.notValidType
                AdShowEventName.ViewClicked -> NotificationEventType.viewClick
                AdShowEventName.VideoRewarded -> NotificationEventType.videoRewarded
                AdShowEventName.VideoNotRewarded -> NotificationEventType.videoNotRewarded
                AdShowEventName.ViewClosed -> NotificationEventType.viewClose
                AdShowEventName.ViewRequest -> NotificationEventType.notValidType
                AdShowEventName.ViewCompleted -> NotificationEventType.viewCompleted
            },
            params = NotificationEventParams(adType, location, adView)
        )
}
