package com.beltatia.platform.services.configuration

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.configuration.ConfigSource

/** Configuration knobs for the configuration manager. All fields have defaults. */
@PlatformBindingApi
data class ConfigurationConfig(
    val enabledSources: List<ConfigSource> = ConfigSource.defaultPrecedence,
    /** Timeout budget in seconds. */
    val defaultTimeoutSeconds: Double = DEFAULT_TIMEOUT_SECONDS,
    val systemMemorySize: Int = 0,
    val gpuName: String = "",
    /** TTL in seconds for cached configuration URLs. */
    val configUrlCacheTtlSeconds: Long = DEFAULT_CONFIG_URL_CACHE_TTL_SECONDS,
) {
    companion object {
        /**
         * 3.0 seconds. It is a Double so that fractional budgets such as 0.5 can be set.
         */
        const val DEFAULT_TIMEOUT_SECONDS: Double = 3.0
        /**
         * 300 seconds is five minutes before a cached configuration URL expires.
         */
        const val DEFAULT_CONFIG_URL_CACHE_TTL_SECONDS: Long = 300L
    }
}
