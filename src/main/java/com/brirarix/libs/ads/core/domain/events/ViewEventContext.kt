package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.Waterfall
import com.eldatec.libs.ads.core.domain.events.ProviderType

/**
 * auctionRoutineId is the only nullable field; all others are required at construction.
 */
data class ViewEventContext(
    val waterfall: Waterfall,
    val opportunityId: String,
    val providerId: String,
    val providerType: ProviderType,
    val placementId: String,
    val positionOnOriginalWaterfall: Int,
    val auctionId: String,
    val lastVisitedPosition: Int,
    val location: String,
    val cacheId: String,
    val auctionRoutineId: String?
)
