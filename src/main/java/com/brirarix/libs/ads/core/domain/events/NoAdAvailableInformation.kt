/*
 * Holds the time stored for a no-ad record of one ad type.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType

data class NoAdAvailableInformation(
        val adType: AdType,
        val timestamp: Long
)
