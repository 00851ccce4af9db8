package com.brirarix.libs.ads.core.domain.providers

import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsStatus

/**
 * The configured providers are those of the given map that the configuration lists as active.
 */
class ProviderServiceLocatorImplementation(
    private val providers: Map<String, ProviderService>,
    private val adsConfig: AdsConfig
) : ProviderServiceLocator {
    override fun getConfiguredProviders(): List<ProviderService> =
        providers.values.filter { adsConfig.getProviderStatus(it).first == AdsStatus.ACTIVE }
}
