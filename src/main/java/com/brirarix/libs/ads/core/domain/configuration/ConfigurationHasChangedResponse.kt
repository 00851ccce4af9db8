package com.brirarix.libs.ads.core.domain.configuration

import com.eldatec.libs.ads.core.domain.configuration.ConfigChangedResponse

/**
 * isLatest outcome for a changed configuration; carries an AdsConfig.
 */
class ConfigurationHasChangedResponse(val adsConfig: AdsConfig) : ConfigChangedResponse
