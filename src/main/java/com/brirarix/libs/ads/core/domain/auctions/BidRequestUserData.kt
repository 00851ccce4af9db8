package com.brirarix.libs.ads.core.domain.auctions

import com.eldatec.libs.ads.core.domain.UserType
import com.brirarix.libs.ads.core.domain.regulations.CoppaStatus
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent

/**
 * The user part of a bid request. Built with the session's names, read with the exchange's.
 */
class BidRequestUserData(
    val sessionId: String,
    firstInstallId: String,
    val userType: UserType,
    gdprConsent: GDPRConsent,
    coppaConsent: CoppaStatus,
    val customUserId: String,
    val gaid: String
) {
    val fiu: String = firstInstallId
    val gdprConsentStatus: GDPRConsent = gdprConsent
    val coppaStatus: CoppaStatus = coppaConsent
}
