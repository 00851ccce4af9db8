package com.eldatec.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.AdType

/**
 * Class which allows to define a maximum number of impressions of a certain [AdType].
 *
 * @param maxImpressions: The max number of impressions of an AdType.
 * @param adType: Define the [AdType] which those impressions might affect.
 * @param enabled: Define if limiting impressions is enabled for this [AdType].
 **/
class MaxImpressions(val maxImpressions: Int, val adType: AdType, val enabled: Boolean)
