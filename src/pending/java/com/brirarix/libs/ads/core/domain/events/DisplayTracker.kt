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

/**
 * Builds display-related domain events from the current ad state and publishes each one on the
 * event bus. Every public method posts exactly one event and returns nothing.
 */
class DisplayTracker(private val eventBus: EventBus) {

    private val logger = Logger(DisplayTracker::class, LoggingPackage.DISPLAY)

    fun trackDisplayEvent(adShowEvent: AdShowEvent,
                          context: ViewEventContext,
                          duration: Long,
                          failureReason: String? = null) {

        logger.debug("AdShowEvent", mapOf("type" to LogType.DISPLAY, "event" to adShowEvent.adShowEventName))
        // The impression type comes from the provider type and from where the shown provider sits
        // relative to the last visited position.
        val impressionType = ImpressionType.getImpressionType(context.providerType,
                context.positionOnOriginalWaterfall, context.lastVisitedPosition)
        // The unnamed null argument fills, by position, the parameter that comes right after
        // failureReason. Reordering DisplayEvent's parameters would silently change what it sets.
        val event = DisplayEvent(
            eventName = adShowEvent.adShowEventName,
            adType = context.waterfall.adType,
            viewOpportunityId = context.opportunityId,
            trackingId = context.waterfall.trackingId,
            adNetworkId = context.providerId,
            placementId = context.placementId,
            positionInWaterFall = context.positionOnOriginalWaterfall,
            waterfallSize = context.waterfall.size(),
            providerType = context.providerType,
            placement = context.location,
            cacheId = context.cacheId,
            impressionType = impressionType,
            duration = duration,
            auctionId = context.auctionId,
            failureReason = failureReason,
            null,
            auctionRoutineId = context.auctionRoutineId,
            segment = context.waterfall.segment,
            adView = context.adView
        )
        eventBus.onNext(event)
    }

    fun trackDisplayFailed(reason: DisplayFailedReason,
                           waterfall: Waterfall,
                           opportunityId: String,
                           location: String,
                           cacheContext: CacheContext,
                           cachedProviders: List<CachedProvider>,
                           auctionRoutineId: String?,
                           minTimeBetweenOpportunitiesInMilliseconds: Long,
                           timeSinceLastOpportunity: Long,
                           adsDisabledReasons: List<String> = emptyList()) {

        logger.debug("AdShowEvent", mapOf("type" to LogType.DISPLAY_ERROR, "event" to "DisplayFailed"))
        // A null tracking id is turned into an empty string here. DisplayFailedEvent receives it
        // as a non-null value.
        val event = DisplayFailedEvent(adType = waterfall.adType,
                opportunityId = opportunityId,
                trackingId = waterfall.trackingId ?: "",
                location = location,
                waterfallSize = waterfall.size(),
                failureReason = reason,
                lastVisitedPositionInWaterfall = cacheContext.theLastVisitedPosition,
                cacheId = cacheContext.identifier,
                cachedProviders = cachedProviders,
                auctionRoutineId = auctionRoutineId,
                segment = waterfall.segment,
                minTimeBetweenOpportunitiesInMilliseconds = minTimeBetweenOpportunitiesInMilliseconds,
                timeSinceLastOpportunityInMilliseconds = timeSinceLastOpportunity,
                adsDisabledReasons = adsDisabledReasons)

        eventBus.onNext(event)
    }

    fun trackDisplayOpportunity(adType: AdType,
                                opportunityId: String,
                                waterfall: Waterfall,
                                location: String,
                                lastVisitedPosition: Int,
                                cacheId: String,
                                cachedProviders: List<CachedProvider>,
                                auctionRoutineId: String?) {

        logger.debug("AdShowEvent", mapOf("type" to LogType.DISPLAY, "event" to "ViewOpportunity"))

        // Opportunities tracked here are never refresh banners, so refreshBannerStatus is null.
        // rotationCount keeps its default of 0.
        val event = DisplayOpportunityEvent(adType,
                opportunityId,
                waterfall.trackingId,
                location,
                waterfall.size(),
                lastVisitedPosition,
                cacheId,
                cachedProviders,
                auctionRoutineId,
                refreshBannerStatus = null,
                segment = waterfall.segment)

        eventBus.onNext(event)
    }

    fun trackMissedOpportunity(opportunityId: String,
                               location: String,
                               waterfall: Waterfall,
                               lastVisitedPositionInWaterfall: Int,
                               cacheId: String,
                               cachedProviders: List<CachedProvider>,
                               auctionRoutineId: String?,
                               adView: NativeAdView?) {

        logger.debug("AdShowEvent", mapOf("type" to LogType.DISPLAY, "event" to "MissedOpportunity"))

        // adView is passed through as it is and may be null.
        val event = MissedOpportunityEvent(adType = waterfall.adType,
                opportunityId = opportunityId,
                trackingId = waterfall.trackingId,
                location = location,
                waterfallSize = waterfall.size(),
                lastVisitedPositionInWaterfall = lastVisitedPositionInWaterfall,
                cacheId = cacheId,
                cachedProviders = cachedProviders,
                auctionRoutineId = auctionRoutineId,
                segment = waterfall.segment,
                adView = adView)

        eventBus.onNext(event)

    }
}
