package com.eldatec.libs.ads.core.domain.policies

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig

/**
 * Also receives whether the request comes from a fallback waterfall or an RTB provider, so
 * implementations can decide differently for each.
 */
interface ShowAdPolicy : AdPolicy {

    /**
     * This policy is used to check if the AD should be shown for a given AD type.
     */
    fun shouldShowAd(
        adType: AdType,
        adsConfig: AdsConfig,
        isFallbackWaterfall: Boolean,
        isRTBProvider: Boolean
    ): ShowAdPolicyResult
}
