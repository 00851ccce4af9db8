package com.eldatec.libs.ads.core.domain.policies

import com.eldatec.libs.ads.core.domain.AdType
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig

/**
 * Decides per ad type from the config, answering with a ShowAdPolicyResult that may carry a
 * rejection reason.
 */
interface AdsEnablePolicy : AdPolicy {

    /**
     * This policy is used to check if the ADS are enabled for a given AD type.
     */
    fun adsEnabled(
        adType: AdType,
        adsConfig: AdsConfig
    ): ShowAdPolicyResult
}
