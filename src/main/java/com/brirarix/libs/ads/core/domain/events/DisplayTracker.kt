/*
 * Turns ad display outcomes into domain events and pushes them onto the shared EventBus. The
 * outcomes are a shown ad, a failed display, a display opportunity and a missed opportunity. Each
 * method follows the same path: log a debug entry, build one event from the waterfall and the
 * context it is given, then call onNext. The tracker keeps no state besides its logger, so calls
 * can come in any order.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.ads.NativeAdView
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.Waterfall
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import com.brirarix.libs.ads.core.domain.analytics.ImpressionType
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.waterfalls.CacheContext
import com.brirarix.libs.ads.core.domain.waterfalls.CachedProvider
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage

class DisplayTracker(private val eventBus: EventBus) {

    private val logger = Logger(DisplayTracker::class, LoggingPackage.DISPLAY)

    /**
     * viewDuration is stored as the event's duration. reason defaults to null and is copied into
     * failureReason, so successful show events leave it unset.
     */
    fun trackDisplayEvent(adShowEvent: AdShowEvent,
                          viewEventContext: ViewEventContext,
                          viewDuration: Long,
                          reason: String? = null) {

        logger.debug("AdShowEvent", mapOf("type" to LogType.DISPLAY, "event" to adShowEvent.adShowEventName))
        // The impression type comes from three values: the provider type, the ad's position on the
        // original waterfall, and the last position visited in the waterfall.
        val impressionType = ImpressionType.getImpressionType(viewEventContext.providerType,
                viewEventContext.positionOnOriginalWaterfall, viewEventContext.lastVisitedPosition)
        // A display of a cached ad is never a refresh banner, so refreshBannerStatus is null.
        val event = DisplayEvent(
            type = adShowEvent.adShowEventName,
            adType = viewEventContext.waterfall.adType,
            opportunityId = viewEventContext.opportunityId,
            trackingId = viewEventContext.waterfall.trackingId,
            provider = viewEventContext.providerId,
            placementId = viewEventContext.placementId,
            waterfallPosition = viewEventContext.positionOnOriginalWaterfall,
            waterfallSize = viewEventContext.waterfall.size(),
            providerType = viewEventContext.providerType,
            location = viewEventContext.location,
            cacheId = viewEventContext.cacheId,
            impressionType = impressionType,
            duration = viewDuration,
            auctionId = viewEventContext.auctionId,
            failureReason = reason,
            refreshBannerStatus = null,
            auctionRoutineId = viewEventContext.auctionRoutineId,
            segment = viewEventContext.waterfall.segment,
            adView = viewEventContext.adView
        )
        // With the EventBus shown here, the event goes straight to current subscribers. A
        // subscriber that arrives later never receives it.
        eventBus.onNext(event)
    }

    /**
     * lastVisitedPositionInWaterfall and cacheId come from cacheContext. Both the required minimum
     * gap and the measured gap since the last opportunity are recorded, in milliseconds for the
     * minimum. adsDisabledReasons defaults to an empty list.
     */
    fun trackDisplayFailed(reason: DisplayFailedReason,
                           waterfall: Waterfall,
                           opportunityId: String,
                           location: String,
                           cacheContext: CacheContext,
                           eventAttributes: List<CachedProvider>,
                           auctionRoutineId: String?,
                           minTimeBetweenOpportunitiesInMilliseconds: Long,
                           timeSinceLastOpportunity: Long,
                           adsDisabledReasons: List<String> = emptyList()) {

        logger.debug("AdShowEvent", mapOf("type" to LogType.DISPLAY_ERROR, "event" to "DisplayFailed"))
        // Unlike the opportunity and missed-opportunity events, this event gets a null trackingId
        // replaced by "" here.
        val event = DisplayFailedEvent(adType = waterfall.adType,
                opportunityId = opportunityId,
                trackingId = waterfall.trackingId ?: "",
                location = location,
                waterfallSize = waterfall.size(),
                failedReason = reason,
                lastVisitedPositionInWaterfall = cacheContext.theLastVisitedPosition,
                cacheId = cacheContext.identifier,
                cachedProviders = eventAttributes,
                auctionRoutineId = auctionRoutineId,
                segment = waterfall.segment,
                minTimeBetweenOpportunities = minTimeBetweenOpportunitiesInMilliseconds,
                actualTimeBetweenOpportunities = timeSinceLastOpportunity,
                adsDisabledReasons = adsDisabledReasons)

        eventBus.onNext(event)
    }

    /**
     * adType is passed in, not read from the waterfall, so it can differ from waterfall.adType.
     * positionOnWaterfall becomes the event's lastVisitedPositionInWaterfall.
     */
    fun trackDisplayOpportunity(adType: AdType,
                                opportunityId: String,
                                waterfall: Waterfall,
                                location: String,
                                positionOnWaterfall: Int,
                                cacheId: String,
                                eventAttributes: List<CachedProvider>,
                                auctionRoutineId: String?) {

        logger.debug("AdShowEvent", mapOf("type" to LogType.DISPLAY, "event" to "ViewOpportunity"))

        // The positional arguments must follow the constructor order, ending at auctionRoutineId.
        // Named arguments then skip rotationCount, which stays 0. A null refreshBannerStatus keeps
        // bannerPreloadRoutineStatus out of the analytics map.
        val event = DisplayOpportunityEvent(adType,
                opportunityId,
                waterfall.trackingId,
                location,
                waterfall.size(),
                positionOnWaterfall,
                cacheId,
                eventAttributes,
                auctionRoutineId,
                refreshBannerStatus = null,
                segment = waterfall.segment)

        eventBus.onNext(event)
    }

    /**
     * The location is stored in the event's tag field. The nullable adView is forwarded unchanged.
     */
    fun trackMissedOpportunity(opportunityId: String,
                               location: String,
                               waterfall: Waterfall,
                               positionOnWaterfall: Int,
                               cacheId: String,
                               eventAttributes: List<CachedProvider>,
                               auctionRoutineId: String?,
                               adView: NativeAdView?) {

        logger.debug("AdShowEvent", mapOf("type" to LogType.DISPLAY, "event" to "MissedOpportunity"))

        val event = MissedOpportunityEvent(adType = waterfall.adType,
                opportunityId = opportunityId,
                trackingId = waterfall.trackingId,
                tag = location,
                waterfallSize = waterfall.size(),
                lastVisitedPositionInWaterfall = positionOnWaterfall,
                cacheId = cacheId,
                cachedProviders = eventAttributes,
                auctionRoutineId = auctionRoutineId,
                segment = waterfall.segment,
                adView = adView)

        eventBus.onNext(event)

    }
}
