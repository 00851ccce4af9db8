/*
 * Map key for no-ad records; equality depends only on the ad type.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType

internal data class NoAdAvailableKey(
        val adType: AdType
)
