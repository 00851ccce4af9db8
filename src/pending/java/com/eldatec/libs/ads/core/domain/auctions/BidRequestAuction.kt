/*
 * Gathers what one auction request carries: ad type, app, user and device details, per-provider
 * data, and whether test mode is on.
 */
package com.eldatec.libs.ads.core.domain.auctions

import com.eldatec.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.BidRequestUserData

class BidRequestAuction(
    val adType: AdType,
    val appConfig: BidRequestAppConfig,
    val userData: BidRequestUserData,
    val deviceInfo: DeviceInfo,
    val providersData: List<BidRequestProviderData>,
    val testModeActive: Boolean
)
