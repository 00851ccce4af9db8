/*
 * Settings for a Configuration. The constructor values stay internal to the module, while
 * bundledScopesRoot and config are mutable properties set after construction.
 */
package com.beltatia.platform.api.configuration

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.services.configuration.ConfigurationConfig

class ConfigurationOptions @JvmOverloads constructor(
    internal val initialized: ((Any?) -> Unit)? = null,
    internal val defaultScope: String? = null,
    internal val disableFetchOnInit: Boolean = false,
    internal val defaultTimeoutMillis: Long = DEFAULT_TIMEOUT_MILLIS,
    internal val configUrlCacheTtlMillis: Long = DEFAULT_CONFIG_URL_CACHE_TTL_MILLIS
) {

    @PlatformBindingApi
    var bundledScopesRoot: String? = null

    @PlatformBindingApi
    var config: ConfigurationConfig = ConfigurationConfig()

    companion object {
        // The constructor's defaultTimeoutMillis default.
        const val DEFAULT_TIMEOUT_MILLIS = 3_000L
        const val DEFAULT_SCOPE = "client-config"

        // 5 * 60 * 1000 = 300,000 ms, which is five minutes. This is the default for
        // configUrlCacheTtlMillis.
        const val DEFAULT_CONFIG_URL_CACHE_TTL_MILLIS = 5 * 60 * 1000L
    }
}
