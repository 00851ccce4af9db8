package com.brirarix.libs.ads.core.domain.providers

/**
 * A provider that mediates other networks through adapters; at start it checks the adapter
 * versions it needs against those of the providers that were loaded (provider id to version).
 */
interface MediationProvider {
    fun validateAdapterVersions(providersVersion: Map<String, String>)
}
