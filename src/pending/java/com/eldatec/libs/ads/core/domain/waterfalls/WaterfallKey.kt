package com.eldatec.libs.ads.core.domain.waterfalls

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.events.WaterfallType

/**
 * Identifies a waterfall by ad type and waterfall type, compared by value as a map key.
 */
data class WaterfallKey(val adType: AdType, val waterfallType: WaterfallType)
