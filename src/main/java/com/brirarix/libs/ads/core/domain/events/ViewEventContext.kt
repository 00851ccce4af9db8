package com.brirarix.libs.ads.core.domain.events

import com.brirarix.ads.NativeAdView
import com.brirarix.libs.ads.core.domain.Waterfall
import com.eldatec.libs.ads.core.domain.events.ProviderType

/**
 * auctionRoutineId and adView (the native ad's view, if any) are the only nullable fields; all others are required at construction.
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
    val auctionRoutineId: String?,
    val adView: NativeAdView? = null
)
