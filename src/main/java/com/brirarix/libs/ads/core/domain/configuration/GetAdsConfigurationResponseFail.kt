package com.brirarix.libs.ads.core.domain.configuration

/**
 * Holds the failure as a value instead of an error signal.
 */
class GetAdsConfigurationResponseFail(
    val error: Throwable
) : GetAdsConfigurationResponse
