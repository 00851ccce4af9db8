package com.brirarix.libs.ads.core.domain.session

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.events.ViewEventContext

/**
 * Handles session information for the current SDK instance.
 */
interface SessionService {

	/**
	 * Gets the current session information.
	 */
	fun get(): SessionInfo

	/**
	 * Records a show for the given ad type.
	 */
	fun saveShowForAdType(adType: AdType)

	fun updateCustomSegmentationTags(tags: Set<String>)

	fun updateCustomUserId(customUserId: String?)

	fun updateLastViewRequestForAdType(adType: AdType, viewEventContext: ViewEventContext, timeStamp: Long)

	fun updateUserTypeProvider(userTypeProvider: UserTypeProvider)
}
