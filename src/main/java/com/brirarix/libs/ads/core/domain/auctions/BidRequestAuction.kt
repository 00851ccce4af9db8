/*
 * Groups what one ad auction request carries: ad type, app, user, device, session, per-provider
 * data, test flag, segment and experiments.
 */
package com.brirarix.libs.ads.core.domain.auctions

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.session.SessionInfo

/**
 * Only failingProviders has a default, which is empty; the parameters after it have none, so a
 * call that omits it must name those arguments.
 */
class BidRequestAuction(
    val adType: AdType,
    val appConfig: BidRequestAppConfig,
    val userData: BidRequestUserData,
    val deviceInfo: BidRequestDeviceInfo,
    val providersData: List<BidRequestProviderData>,
    val session: SessionInfo,
    val testModeActive: Boolean,
    val segmentId: String,
    val failingProviders: Set<String> = setOf(),
    val customSegmentationTags: Set<String>,
    val experiments: Map<String, Any?>
)
