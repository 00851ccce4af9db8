/*
 * Holds, as one immutable record, the values reported for an auction notification: publisher and
 * application, SDK and platform, provider and media type, impression and session, user and
 * regulatory status, payload, and experiment values.
 */
package com.brirarix.libs.ads.core.domain.auctions

import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.UserType
import com.brirarix.libs.ads.core.domain.regulations.CoppaStatus
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.eldatec.libs.ads.core.domain.auctions.Platform

/**
 * Being a data class, two requests are equal only when every field matches; the tag set compares
 * without regard to order, and experiment values compare by their own equals.
 */
data class NotificationRequest(
    val auctionId: String,
    val publisherId: String,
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
    val customSegmentationTags: Set<String>,
    val gdprConsentStatus: GDPRConsent,
    val coppaStatus: CoppaStatus,
    val customUserId: String,

    val impressionPayload: String,

    val segment: String,
    val brirarixId: String,
    val appSetId: String,
    val gaid: String,
    val experiments: Map<String, Any?>
)
