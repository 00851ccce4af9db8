/*
 * Maps a DisplayAdTransaction to analytics events. The show-stage helpers each delegate to
 * toDisplayEventWith with a fixed AdShowEventName, and some also pass an end timestamp so that the
 * loading time is filled. The opportunity, missed-opportunity and failure events are built
 * directly from the waterfall and location, with empty auctionId and providers. JvmName keeps the
 * Java-facing class name DisplayAdTransactionKt.
 */
@file:JvmName("DisplayAdTransactionKt")

package com.eldatec.libs.ads.core.domain

import com.eldatec.libs.ads.core.domain.analytics.DisplayFailedReason
import com.eldatec.libs.ads.core.domain.events.DisplayEvent
import com.eldatec.libs.ads.core.domain.events.DisplayFailedEvent
import com.eldatec.libs.ads.core.domain.events.DisplayOpportunityEvent
import com.eldatec.libs.ads.core.domain.events.MissedOpportunityEvent
import com.eldatec.libs.ads.core.domain.events.ProviderType
import com.eldatec.libs.ads.core.domain.events.WaterfallType
import com.eldatec.libs.ads.core.domain.providers.AdShowEventName

internal fun DisplayAdTransaction.toViewCompletedEvent(): DisplayEvent =
    this.toDisplayEventWith(type = AdShowEventName.ViewCompleted)

internal fun DisplayAdTransaction.toVideoRewardedEvent(): DisplayEvent =
    this.toDisplayEventWith(type = AdShowEventName.VideoRewarded)

/**
 * Error, start and closed events take an end timestamp, so their loadingTime is measured.
 */
internal fun DisplayAdTransaction.toViewErrorEvent(endTimestamp: Long): DisplayEvent =
    this.toDisplayEventWith(type = AdShowEventName.ViewError, endTimestamp = endTimestamp)

internal fun DisplayAdTransaction.toVideoNoRewardedEvent(): DisplayEvent =
    this.toDisplayEventWith(type = AdShowEventName.VideoNotRewarded)

internal fun DisplayAdTransaction.toViewRequestEvent(): DisplayEvent =
    this.toDisplayEventWith(type = AdShowEventName.ViewRequest)

/**
 * Uses ViewClosed, like toViewClosedEvent, but with no end timestamp, so loadingTime stays null.
 */
internal fun DisplayAdTransaction.toInterstitialClosedEvent(): DisplayEvent =
    this.toDisplayEventWith(type = AdShowEventName.ViewClosed)

internal fun DisplayAdTransaction.toViewClickEvent(): DisplayEvent =
    this.toDisplayEventWith(type = AdShowEventName.ViewClicked)

internal fun DisplayAdTransaction.toViewStartEvent(endTimestamp: Long): DisplayEvent =
    this.toDisplayEventWith(type = AdShowEventName.ViewStarted, endTimestamp = endTimestamp)

internal fun DisplayAdTransaction.toViewClosedEvent(endTimestamp: Long): DisplayEvent =
    this.toDisplayEventWith(type = AdShowEventName.ViewClosed, endTimestamp = endTimestamp)

/**
 * providerId is the waterfall's trackingId, or an empty string, and placementId is the
 * transaction's location rather than the definition's placement.
 */
internal fun DisplayAdTransaction.toDisplayOpportunityEvent(): DisplayOpportunityEvent =
    DisplayOpportunityEvent(
        adType = adType,
        opportunityId = opportunityId,
        providerId = waterfall.trackingId ?: "",
        placementId = location,
        size = waterfall.size,
        index = lastVisitedPosition,
        auctionId = "",
        waterfallType = waterfall.waterfallType(),
        providers = emptyList()
    )

internal fun DisplayAdTransaction.toMissedOpportunityEvent(): MissedOpportunityEvent =
    MissedOpportunityEvent(
        adType = adType,
        opportunityId = opportunityId,
        providerId = waterfall.trackingId ?: "",
        placementId = location,
        size = waterfall.size,
        index = lastVisitedPosition,
        lastImpressedIsReserved = waterfall.isFallback() && !waterfall.isEmpty(),
        auctionId = "",
        waterfallType = waterfall.waterfallType(),
        providers = emptyList()
    )

/**
 * The caller supplies the reason, and the other fields follow the same mapping as the opportunity
 * events.
 */
internal fun DisplayAdTransaction.toDisplayFailedEvent(reason: DisplayFailedReason): DisplayFailedEvent =
    DisplayFailedEvent(
        adType = adType,
        opportunityId = opportunityId,
        providerId = waterfall.trackingId ?: "",
        placementId = location,
        size = waterfall.size,
        waterfallType = waterfall.waterfallType(),
        displayFailedReason = reason,
        index = lastVisitedPosition,
        auctionId = "",
        providers = emptyList()
    )

@JvmOverloads
internal fun DisplayAdTransaction.toDisplayEventWith(
    type: AdShowEventName,
    endTimestamp: Long? = null
): DisplayEvent =
    DisplayEvent(
        eventName = type,
        adType = adType,
        waterfallType = WaterfallType.from(waterfall.isFallback()),
        opportunityId = opportunityId,
        providerId = waterfall.trackingId,
        adNetworkId = providerId,
        placementId = waterfallDefinition?.placementId ?: "",
        index = lastVisitedPosition,
        size = waterfall.size,
        providerType = ProviderType.from(waterfallDefinition?.isRealTimeBidding() == true),
        placement = location,
        loadingTime = endTimestamp?.let { it - requestTimestamp },
        auctionId = if (waterfallDefinition?.isRealTimeBidding() == true) auctionId else ""
    )
