/*
 * Immutable value object, compared and copied by value, holding an auction's ids, SDK details,
 * platform, ad type, session, user type and GDPR consent status.
 */
package com.eldatec.libs.ads.core.domain.auctions

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.GDPRConsentStatus
import com.eldatec.libs.ads.core.domain.UserType

data class NotificationRequest(
    val auctionId: String,
    val companyId: String,
    val applicationId: String,
    val sdkProvider: String,
    val sdkVersion: String,
    val platform: Platform,
    val providerId: String,
    val mediaType: AdType,
    val impressionId: String,
    val clientTimestamp: String,
    val fiu: String,
    val sessionId: String,
    val userType: UserType,
    val gdprConsentStatus: GDPRConsentStatus
)
