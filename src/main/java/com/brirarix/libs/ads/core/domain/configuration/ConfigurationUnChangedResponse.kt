package com.brirarix.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.configuration.ConfigChangedResponse

/**
 * Also carries an AdsConfig, so both outcomes give callers a config.
 */
class ConfigurationUnChangedResponse(val adsConfig: AdsConfig) : ConfigChangedResponse
