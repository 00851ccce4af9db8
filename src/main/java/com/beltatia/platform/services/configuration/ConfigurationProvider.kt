package com.beltatia.platform.services.configuration

import com.beltatia.platform.api.configuration.ConfigSource
import com.beltatia.platform.api.configuration.ConfigurationFetchArguments

/**
 * A source from which scope values can be fetched.
 */
interface ConfigurationProvider {
    /** The source this provider represents. */
    val source: ConfigSource

    /** Fetches [scopes] using [arguments] and passes the answer to [completion]. */
    fun getScopes(
        scopes: List<String>,
        arguments: ConfigurationFetchArguments,
        completion: (ConfigurationFetchAnswer) -> Unit,
    )
}
