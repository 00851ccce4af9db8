/*
 * Turns a DisplayAdTransaction into analytics events: view-stage display events, plus opportunity,
 * missed-opportunity and display-failed events that describe the waterfall as a whole. Every
 * view-stage helper goes through the three-argument toDisplayEventWith, which works out RTB
 * status, the waterfall position of the chosen definition and the impression type. Each builder
 * looks up the auction routine for the transaction's adType and reports its id, or null when the
 * repository returns none.
 */
@file:JvmName("DisplayAdTransactionKt")

package com.brirarix.libs.ads.core.domain

import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import com.brirarix.libs.ads.core.domain.analytics.ImpressionType
import com.brirarix.libs.ads.core.domain.events.DisplayEvent
import com.brirarix.libs.ads.core.domain.events.DisplayFailedEvent
import com.brirarix.libs.ads.core.domain.events.DisplayOpportunityEvent
import com.brirarix.libs.ads.core.domain.events.MissedOpportunityEvent
import com.eldatec.libs.ads.core.domain.events.ProviderType
import com.eldatec.libs.ads.core.domain.providers.AdShowEventName

// View Events
internal fun DisplayAdTransaction.toViewCompletedEvent() =
    toDisplayEventWith(
        AdShowEventName.ViewCompleted
    )

internal fun DisplayAdTransaction.toVideoRewardedEvent() =
    toDisplayEventWith(
        AdShowEventName.VideoRewarded
    )

/**
 * The error event carries a duration (endTimestamp minus requestTimestamp) and the failure text;
 * for example, a request at 1000 that ends at 1450 reports 450.
 */
internal fun DisplayAdTransaction.toViewErrorEvent(endTimestamp: Long, failureReason: String?) =
    toDisplayEventWith(
        AdShowEventName.ViewError,
        endTimestamp,
        failureReason
    )

internal fun DisplayAdTransaction.toVideoNoRewardedEvent() =
    toDisplayEventWith(
        AdShowEventName.VideoNotRewarded
    )

internal fun DisplayAdTransaction.toViewRequestEvent() =
    toDisplayEventWith(
        AdShowEventName.ViewRequest
    )

internal fun DisplayAdTransaction.toViewClickEvent() =
    toDisplayEventWith(
        AdShowEventName.ViewClicked
    )

/**
 * Start and close also pass endTimestamp, so their events carry the elapsed time since the
 * request, with no failure reason.
 */
internal fun DisplayAdTransaction.toViewStartEvent(endTimestamp: Long) =
    toDisplayEventWith(
        AdShowEventName.ViewStarted,
        endTimestamp,
        null
    )

internal fun DisplayAdTransaction.toViewClosedEvent(endTimestamp: Long) =
    toDisplayEventWith(
        AdShowEventName.ViewClosed,
        endTimestamp,
        null
    )

// Opportunity Events
internal fun DisplayAdTransaction.toDisplayOpportunityEvent(): DisplayOpportunityEvent {
    val auctionRoutine = auctionRoutinesRepository.get(adType)
    return DisplayOpportunityEvent(
        adType,
        opportunityId,
        waterfall.trackingId ?: "",
        location,
        waterfall.size,
        lastVisitedPosition,
        "",
        waterfall.waterfallType(),
        emptyList(),
        auctionRoutine?.id
    )
}

// Missed Opportunity Events
internal fun DisplayAdTransaction.toMissedOpportunityEvent(): MissedOpportunityEvent {
    // Unlike the opportunity event, the missed one carries a flag that is true only when the
    // waterfall is a fallback and still has entries.
    val auctionRoutine = auctionRoutinesRepository.get(adType)
    return MissedOpportunityEvent(
        adType,
        opportunityId,
        waterfall.trackingId ?: "",
        location,
        waterfall.size,
        lastVisitedPosition,
        waterfall.isFallback && !waterfall.isEmpty,
        "",
        waterfall.waterfallType(),
        emptyList(),
        auctionRoutine?.id
    )
}

internal fun DisplayAdTransaction.toDisplayFailedEvent(reason: DisplayFailedReason): DisplayFailedEvent {
    val auctionRoutine = auctionRoutinesRepository.get(adType)
    return DisplayFailedEvent(
        adType,
        opportunityId,
        waterfall.trackingId ?: "",
        location,
        waterfall.size,
        waterfall.waterfallType(),
        reason,
        lastVisitedPosition,
        "",
        emptyList(),
        auctionRoutine?.id

    )
}

/**
 * With no timestamp and no reason, the event's duration and failure reason are both null.
 */
internal fun DisplayAdTransaction.toDisplayEventWith(
    type: AdShowEventName
) = toDisplayEventWith(
    type,
    null,
    null
)

internal fun DisplayAdTransaction.toDisplayEventWith(
    type: AdShowEventName,
    endTimestamp: Long?,
    failureReason: String?
): DisplayEvent {
    // With no waterfallDefinition, the event counts as non-RTB and its position is -1. The
    // providerId getter still applies !! to the definition, so this path needs one set.
    val isRtb = waterfallDefinition?.isRealTimeBidding() ?: false
    val position = waterfallDefinition?.let { waterfall.indexOf(it) } ?: -1
    val impressionType: ImpressionType =
        ImpressionType.getImpressionType(
            waterfall.waterfallType(),
            ProviderType.from(isRtb),
            position,
            lastVisitedPosition
        )
    // auctionId casts the definition to RealTimeBiddingWaterfallDefinition, so it is read only
    // when isRtb holds; any other event gets an empty auction id.
    return DisplayEvent(
        type,
        adType,
        waterfall.waterfallType(),
        opportunityId,
        waterfall.trackingId,
        providerId,
        waterfallDefinition?.placementId ?: "",
        lastVisitedPosition,
        waterfall.size,
        ProviderType.from(isRtb),
        location,
        "",
        impressionType,
        endTimestamp?.let { it - requestTimestamp },
        if (isRtb) auctionId else "",
        failureReason,
        auctionRoutinesRepository.get(adType)?.id
    )
}
