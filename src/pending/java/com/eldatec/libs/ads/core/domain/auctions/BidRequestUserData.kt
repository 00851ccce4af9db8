/*
 * Describes the user for a bid request; only gdprConsentStatus is mutable, so it can change after
 * construction.
 */
package com.eldatec.libs.ads.core.domain.auctions

import com.eldatec.libs.ads.core.domain.GDPRConsentStatus
import com.eldatec.libs.ads.core.domain.UserType

data class BidRequestUserData(
    val sessionId: String,
    val fiu: String,
    val userType: UserType,
    var gdprConsentStatus: GDPRConsentStatus
)
