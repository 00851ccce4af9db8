package com.brirarix.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.configuration.GetAdsConfigurationResponse

/**
 * Holds the AdsConfig that was loaded.
 */
class GetAdsConfigurationResponseSuccess(
    val adsConfig: AdsConfig
) : GetAdsConfigurationResponse
