/*
 * Holds an impression cap for one ad type, plus an enabled flag.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.brirarix.libs.ads.core.domain.AdType

class MaxImpressions(val maxImpressions: Int, val adType: AdType, val enabled: Boolean)
