package com.brirarix.libs.ads.core.infrastructure.configuration

import com.eldatec.libs.ads.core.domain.configuration.GetAdsConfigurationResponse

/**
 * A configuration request answered without a configuration (an HTTP error or no body).
 */
class ConfigurationError(val response: ConfigurationResponseWrapper) : GetAdsConfigurationResponse
