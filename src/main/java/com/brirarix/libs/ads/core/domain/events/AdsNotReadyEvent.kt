/*
 * Domain event for an ad that was asked for but was not ready. It carries the context of the
 * waterfall and the cache: size, last visited position, cache id, cached providers and segment. It
 * can also become a notification.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.brirarix.libs.ads.core.domain.waterfalls.CachedProvider
import com.eldatec.libs.ads.core.domain.events.DomainEvent
import com.eldatec.libs.ads.core.domain.events.NotificationEventType
import com.eldatec.libs.ads.core.domain.events.WaterfallType

/**
 * Posted when an ad of adType was asked for at location but none was ready.
 */
data class AdsNotReadyEvent(
    val adType: AdType,
    val waterfallType: WaterfallType,
    val trackingId: String?,
    val waterfallSize: Int,
    val reason: DisplayFailedReason,
    val lastVisitedPosition: Int,
    val cacheId: String,
    val cachedProviders: List<CachedProvider>,
    val segment: Segment,
    val location: String
) : DomainEvent, Notificable {
    /**
     * Only adType and location reach the notification, as a notReady event with the third
     * parameter null; the other fields stay on the domain event.
     */
    override fun toNotificationEvent(): NotificationEvent =
        NotificationEvent(NotificationEventType.notReady, NotificationEventParams(adType, location, null))
}
