package com.beltatia.platform.services.configuration

import com.beltatia.platform.api.PlatformBindingApi

/**
 * Install attribution data. Every field is optional and defaults to false or an empty string.
 */
@PlatformBindingApi
data class ConfigurationAttribution(
    val hasProvider: Boolean = false,
    val installNetwork: String = "",
    val installCampaignName: String = "",
    val installCampaignId: String = "",
    val singularSource: String = "",
    val singularCampaignName: String = "",
    val singularCampaignId: String = "",
    val singularCreative: String = "",
) {
    companion object {
        /**
         * Equal to any instance built with all defaults, since data class equality compares every
         * field.
         */
        val NONE = ConfigurationAttribution()
    }
}
