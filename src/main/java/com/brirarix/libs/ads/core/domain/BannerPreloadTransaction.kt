/*
 * Holds the state of one banner preload attempt: the opportunity, the waterfall and its current
 * definition, request timing, and the show events collected so far. Every change goes through
 * `copy`, so callers must keep the returned value rather than expect the old one to change.
 * Extension functions turn this state into analytics events. Display events all go through one
 * shared builder that works out impression type, position and duration. The failure, opportunity,
 * missed-opportunity and preload-routine start and finish events are built directly from the
 * fields. The finish event embeds a fill or no-fill result, decided by the last recorded show
 * event.
 */
package com.brirarix.libs.ads.core.domain

import com.brirarix.libs.ads.core.domain.auctions.repository.AuctionRoutinesRepository
import com.brirarix.libs.ads.core.domain.events.NoAdAvailableService
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.waterfalls.MergedCachedEntries
import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import com.brirarix.libs.ads.core.domain.analytics.ImpressionType
import com.brirarix.libs.ads.core.domain.banner.DisplayBannerResult
import com.brirarix.libs.ads.core.domain.banner.RefreshBannerStatus
import com.brirarix.libs.ads.core.domain.events.BannerPreloadRoutineFinishedEvent
import com.brirarix.libs.ads.core.domain.events.BannerPreloadRoutineStartEvent
import com.brirarix.libs.ads.core.domain.events.DisplayEvent
import com.brirarix.libs.ads.core.domain.events.DisplayFailedEvent
import com.brirarix.libs.ads.core.domain.events.DisplayOpportunityEvent
import com.brirarix.libs.ads.core.domain.events.MissedOpportunityEvent
import com.eldatec.libs.ads.core.domain.events.ProviderType
import com.eldatec.libs.ads.core.domain.providers.AdShowEventName

/**
 * lastVisitedPosition defaults to -1 and is reported unchanged as the waterfall position in the
 * events. waterfallDefinition and mergedCachedEntries stay null until they are passed in or set
 * through withWaterfall and withMergedCachedEntries.
 */
data class BannerPreloadTransaction(
    val opportunityId: String,
    val waterfallDefinition: WaterfallDefinition? = null,
    val waterfall: Waterfall,
    val auctionRoutinesRepository: AuctionRoutinesRepository,
    val requestTimestamp: Long = 0,
    val location: String = "",
    val lastVisitedPosition: Int = -1,
    val requestTimeout: Int,
    val adShowEvents: List<AdShowEvent> = listOf(),
    val noAdAvailableService: NoAdAvailableService,
    val mergedCachedEntries: MergedCachedEntries? = null
) {
    /**
     * Appends at the end. toDisplayBannerResult reads only the last element, so the order in which
     * events are added decides fill or no-fill.
     */
    fun addShowEvent(givenShowEvent: AdShowEvent): BannerPreloadTransaction =
        copy(adShowEvents = adShowEvents + givenShowEvent)

    /**
     * Clears only the event list; the waterfall, definition and visited position are kept.
     */
    fun withoutEvents(): BannerPreloadTransaction =
        copy(adShowEvents = listOf())

    /**
     * Sets the definition and the visited position in one step so they stay in step. The
     * definition given here is also what the getters below cast or dereference.
     */
    fun withWaterfall(
        givenWaterfall: Waterfall,
        givenWaterfallDefinition: WaterfallDefinition,
        lastVisitedPosition: Int
    ): BannerPreloadTransaction =
        copy(
            waterfallDefinition = givenWaterfallDefinition,
            waterfall = givenWaterfall,
            lastVisitedPosition = lastVisitedPosition
        )

    /**
     * Requires the current definition to be a RealTimeBiddingWaterfallDefinition; on null or any
     * other type the cast throws.
     */
    val auctionId: String
        get() =
            (waterfallDefinition as RealTimeBiddingWaterfallDefinition).auctionId

    val adType: AdType
        get() = waterfall.adType

    /**
     * Same precondition as auctionId: a non-real-time-bidding or missing definition makes the cast
     * throw.
     */
    val impressionPayload: String
        get() = (waterfallDefinition as RealTimeBiddingWaterfallDefinition).impressionPayload

    /**
     * Throws if no definition has been set through the constructor or withWaterfall.
     */
    val providerId: String
        get() = waterfallDefinition!!.providerId

    fun withMergedCachedEntries(
        givenMergedCachedEntries: MergedCachedEntries
    ): BannerPreloadTransaction =
        copy(mergedCachedEntries = givenMergedCachedEntries)
    /**
     * Decimal text of requestTimestamp, e.g. 1000 gives "1000"; with the default it reads "0".
     */
    val clientTimestamp: String
        get() = requestTimestamp.toString()

}

/**
 * Short form with no end timestamp or failure reason, so the event's duration and failureReason
 * are null.
 */
fun BannerPreloadTransaction.toDisplayEventWith(
    type: AdShowEventName,
    status: RefreshBannerStatus? = null
) = toDisplayEventWith(type, null, null, status)

fun BannerPreloadTransaction.toDisplayEventWith(
    type: AdShowEventName,
    endTimestamp: Long?,
    failureReason: String?,
    refreshBannerStatus: RefreshBannerStatus?
): DisplayEvent {
    // A missing definition counts as not real-time bidding.
    val isRealTimeBidding = waterfallDefinition?.isRealTimeBidding ?: false
    // -1 when there is no current definition to look up in the waterfall
    val position = waterfallDefinition?.let { waterfall.indexOf(it) } ?: -1
    // Impression type compares the definition's index in the waterfall with the last visited
    // position, and either of them can be -1 here.
    val impressionType = ImpressionType.getImpressionType(
        ProviderType.from(isRealTimeBidding),
        position,
        lastVisitedPosition
    )

    // duration is measured from the request: a request at 1000 and an end at 1450 give 450. The
    // auction id is sent only for real-time bidding, otherwise it is empty.
    return DisplayEvent(
        type = type,
        adType = adType,
        opportunityId = opportunityId,
        trackingId = waterfall.trackingId,
        provider = waterfallDefinition?.providerId ?: "",
        placementId = waterfallDefinition?.placementId ?: "",
        waterfallPosition = lastVisitedPosition,
        waterfallSize = waterfall.size(),
        providerType = ProviderType.from(isRealTimeBidding),
        location = location,
        cacheId = "",
        impressionType = impressionType,
        duration = endTimestamp?.let { endTimestamp - requestTimestamp },
        auctionId = if (isRealTimeBidding) auctionId else "",
        failureReason = failureReason,
        refreshBannerStatus = refreshBannerStatus,
        auctionRoutineId = auctionRoutinesRepository.get(adType)?.id,
        segment = waterfall.segment,
        adView = null
    )
}

/**
 * View requests use the short form, so they carry no duration, failure reason or refresh status.
 */
fun BannerPreloadTransaction.toViewRequestEvent() =
    toDisplayEventWith(AdShowEventName.ViewRequest)

/**
 * Unlike the display events, this has no provider or placement, and a null tracking id becomes an
 * empty string, whereas toDisplayEventWith passes it on as is. Both time fields are read from
 * noAdAvailableService at the moment of the call.
 */
fun BannerPreloadTransaction.toDisplayFailedEvent(reason: DisplayFailedReason) = DisplayFailedEvent(
    adType = adType,
    opportunityId = opportunityId,
    trackingId = waterfall.trackingId ?: "",
    location = location,
    waterfallSize = waterfall.size(),
    failedReason = reason,
    lastVisitedPositionInWaterfall = lastVisitedPosition,
    cacheId = "",
    cachedProviders = emptyList(),
    auctionRoutineId = auctionRoutinesRepository.get(adType)?.id,
    segment = waterfall.segment,
    minTimeBetweenOpportunities = noAdAvailableService.minTimeBetweenOpportunities,
    actualTimeBetweenOpportunities = noAdAvailableService.getTimeSinceLastOpportunity(adType)
)

/**
 * Duration runs from the request to endTimestamp, e.g. a request at 2000 and a start at 2300 give
 * 300.
 */
fun BannerPreloadTransaction.toViewStartEvent(endTimestamp: Long) =
    toDisplayEventWith(AdShowEventName.ViewStarted, endTimestamp, null, null)

/**
 * Uses the short form, so a completed view never reports a duration.
 */
fun BannerPreloadTransaction.toViewCompletedEvent(status: RefreshBannerStatus?) =
    toDisplayEventWith(AdShowEventName.ViewCompleted, status)

/**
 * Clicks use the short form, so they report no duration.
 */
fun BannerPreloadTransaction.toViewClickEvent() =
    toDisplayEventWith(AdShowEventName.ViewClicked)

/**
 * Carries both a duration and the refresh status of the closed banner.
 */
fun BannerPreloadTransaction.toViewClosedEvent(endTimestamp: Long, status: RefreshBannerStatus?) =
    toDisplayEventWith(AdShowEventName.ViewClosed, endTimestamp, null, status)

/**
 * Short form, so no duration or failure reason.
 */
fun BannerPreloadTransaction.toVideoNoRewardedEvent() =
    toDisplayEventWith(AdShowEventName.VideoNotRewarded)

/**
 * Duration is still computed when failureReason is null.
 */
fun BannerPreloadTransaction.toViewErrorEvent(endTimestamp: Long, failureReason: String?) =
    toDisplayEventWith(AdShowEventName.ViewError, endTimestamp, failureReason, null)

/**
 * Short form, so no duration or failure reason.
 */
fun BannerPreloadTransaction.toVideoRewardedEvent() =
    toDisplayEventWith(AdShowEventName.VideoRewarded)

/**
 * rotationCount comes from the caller; the transaction keeps no count of its own.
 */
fun BannerPreloadTransaction.toBannerPreloadRoutineStart(rotationCount: Int) = BannerPreloadRoutineStartEvent(
    opportunityId = opportunityId,
    trackingId = waterfall.trackingId ?: "",
    location = location,
    waterfallSize = waterfall.size(),
    rotationCount = rotationCount
)

/**
 * Callers outside a rotation can omit rotationCount and refreshBannerStatus, which then read 0 and
 * null.
 */
fun BannerPreloadTransaction.toDisplayOpportunityEvent(
    rotationCount: Int = 0,
    refreshBannerStatus: RefreshBannerStatus? = null
) = DisplayOpportunityEvent(
    adType = adType,
    opportunityId = opportunityId,
    trackingId = waterfall.trackingId ?: "",
    location = location,
    waterfallSize = waterfall.size(),
    lastVisitedPositionInWaterfall = lastVisitedPosition,
    cacheId = "",
    cachedProviders = emptyList(),
    auctionRoutineId = auctionRoutinesRepository.get(adType)?.id,
    rotationCount = rotationCount,
    refreshBannerStatus = refreshBannerStatus,
    segment = waterfall.segment
)

/**
 * The result is computed from adShowEvents at the moment of the call, so a ViewStarted event must
 * already be recorded for a Fill.
 */
fun BannerPreloadTransaction.toBannerPreloadRoutineFinished(rotationCount: Int) = BannerPreloadRoutineFinishedEvent(
    opportunityId = opportunityId,
    trackingId = waterfall.trackingId ?: "",
    location = location,
    waterfallSize = waterfall.size(),
    rotationCount = rotationCount,
    displayBannerResult = toDisplayBannerResult()
)

// A banner counts as filled only if the last show event is a started view
fun BannerPreloadTransaction.toDisplayBannerResult(): DisplayBannerResult {
    // An empty list yields null, which is not ViewStarted, so NoFill. For example, events
    // [ViewStarted, ViewError] also give NoFill because only the last one counts.
    return if (adShowEvents.lastOrNull()?.adShowEventName == AdShowEventName.ViewStarted) {
        // Both results wrap this same transaction, so event data stays reachable from the result.
        DisplayBannerResult.Fill(bannerPreloadTransaction = this)
    } else {
        DisplayBannerResult.NoFill(bannerPreloadTransaction = this)
    }
}

// "applovinmediation" is the provider id of AppLovin MAX
fun BannerPreloadTransaction.waterfallHasMAX(): Boolean = this.waterfall.definitions.any {
    // True if a definition at any position matches; an empty waterfall gives false.
    it.providerId == "applovinmediation"
}

/**
 * The location is reported under the field tag here, and the cache fields are empty as in the
 * opportunity and failure events.
 */
fun BannerPreloadTransaction.toMissedOpportunityEvent() = MissedOpportunityEvent(
    adType = adType,
    opportunityId = opportunityId,
    trackingId = waterfall.trackingId ?: "",
    tag = location,
    waterfallSize = waterfall.size(),
    lastVisitedPositionInWaterfall = lastVisitedPosition,
    cacheId = "",
    cachedProviders = emptyList(),
    auctionRoutineId = auctionRoutinesRepository.get(adType)?.id,
    segment = waterfall.segment,
    adView = null
)
