/*
 * Per-ad-type show count together with the timestamp of its latest show.
 */
package com.eldatec.libs.ads.core.domain.session

import com.eldatec.libs.ads.core.domain.AdType

data class ShownInformation(
	val adType: AdType,
	val shows: Int,
	val lastShowTimeStamp: Long
)
