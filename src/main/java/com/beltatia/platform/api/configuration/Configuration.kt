package com.beltatia.platform.api.configuration

import com.beltatia.platform.api.Outcome

/**
 * Fetches configuration scopes, walking the enabled sources in precedence order, or reading
 * one given source only.
 */
interface Configuration {
    fun fetchScopes(
        scopes: List<String>,
        arguments: ConfigurationFetchArguments,
        completion: (Outcome<ConfigurationScopes, ConfigurationFetchError>) -> Unit,
    )

    fun fetchScopes(
        scopes: List<String>,
        source: ConfigSource,
        arguments: ConfigurationFetchArguments,
        completion: (Outcome<ConfigurationScopes, ConfigurationFetchError>) -> Unit,
    )

    /** Deletes every cached scope; the completion runs on a background thread. */
    fun cleanDiskCache(completion: (Outcome<Unit, ConfigurationCacheError>) -> Unit)
}
