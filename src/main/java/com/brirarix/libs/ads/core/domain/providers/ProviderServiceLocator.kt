package com.brirarix.libs.ads.core.domain.providers

/**
 * Finds the providers that the applied configuration set up.
 */
interface ProviderServiceLocator {
    fun getConfiguredProviders(): List<ProviderService>
}
