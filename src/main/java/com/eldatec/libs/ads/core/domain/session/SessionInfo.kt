/*
 * Per-session state: install identity and fresh-install flag, session id, plus a replaceable user
 * type and per-ad-type show records.
 */
package com.eldatec.libs.ads.core.domain.session

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.UserType

data class SessionInfo(
	val firstInstallId: String,
	val activationDate: String,
	val freshInstall: Boolean,
	val sessionId: String,
	var userType: UserType,
	var adShowsInformation: Map<AdType, ShownInformation>
)
