/*
 * Sets a minimum gap in milliseconds between displays of one ad type, with an on/off flag.
 */
package com.eldatec.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.AdType

/**
 * A plain class rather than a data class, so two instances with equal fields do not compare equal.
 */
class MinIntervalBetweenDisplays(
    val minIntervalInMilliseconds: Int,
    val adType: AdType,
    val enabled: Boolean
)
