/*
 * Snapshot of the install and the current session. The identifiers and counts are fixed, while
 * user type, segmentation tags and the per-ad-type show and last-view-request maps are var and
 * hold at most one entry per AdType.
 */
package com.brirarix.libs.ads.core.domain.session

import com.brirarix.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.UserType

data class SessionInfo(
    val firstInstallId: String,
    val activationDate: String,
    val daysActive: Int,
    val freshInstall: Boolean,
    val sessionId: String,
    val sessionCount: Int,
    var userType: UserType,
    var customSegmentationTags: Set<String>,
    var adShowsInformation: MutableMap<AdType, ShownInformation>,
    var adLastViewRequest: MutableMap<AdType, LastViewRequest>,
    val customUserId: String?,
    val extraInfo: Map<String, Any>
)
