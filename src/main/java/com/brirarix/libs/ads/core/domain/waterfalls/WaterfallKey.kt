/*
 * Keys waterfalls by ad type alone, so equal ad types give equal keys.
 */
package com.brirarix.libs.ads.core.domain.waterfalls

import com.brirarix.libs.ads.core.domain.AdType

data class WaterfallKey(
        val adType: AdType
)
