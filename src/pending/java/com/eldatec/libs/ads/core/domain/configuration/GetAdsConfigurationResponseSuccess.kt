/*
 * Fetch result carrying the AdsConfig that was loaded successfully.
 */
package com.eldatec.libs.ads.core.domain.configuration

class GetAdsConfigurationResponseSuccess(
    val adsConfig: AdsConfig
) : GetAdsConfigurationResponse
