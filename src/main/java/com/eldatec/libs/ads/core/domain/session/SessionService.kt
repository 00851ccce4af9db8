package com.eldatec.libs.ads.core.domain.session

import com.eldatec.libs.ads.core.domain.AdType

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
}
