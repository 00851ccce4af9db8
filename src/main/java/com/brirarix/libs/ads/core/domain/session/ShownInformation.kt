/*
 * Holds an ad type's show count and its last show timestamp.
 */
package com.brirarix.libs.ads.core.domain.session

import com.brirarix.libs.ads.core.domain.AdType

data class ShownInformation(val adType: AdType, val shows: Int, val lastShowTimeStamp: Long)
