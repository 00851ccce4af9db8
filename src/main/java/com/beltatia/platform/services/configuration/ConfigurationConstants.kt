/*
 * Holds the string constants that the configuration manager shares: the service host and path, one
 * event name, five metric names, the tag and parameter keys with their values, a response header
 * with its two values, and placeholder scope and provider names.
 */
package com.beltatia.platform.services.configuration

/** Shared transport endpoints and telemetry names. */
internal object ConfigurationConstants {
    const val CONFIGURATION_HOST: String =
        "configuration-api.example"
    const val CONFIGURATION_PATH: String = "/v1/configurations"

    // Metric calls
    const val CONFIG_SERVED_EVENT: String = "configuration:ConfigServed"
    const val SUCCESS_METRIC_NAME: String =
        "wildlife.platform.sdk.configuration.manager.success"
    const val ERROR_METRIC_NAME: String = "wildlife.platform.sdk.configuration.manager.error"
    const val FALLBACK_METRIC_NAME: String =
        "wildlife.platform.sdk.configuration.manager.fallback"
    const val FAILURE_METRIC_NAME: String = "wildlife.platform.sdk.configuration.manager.failure"
    const val CONFIG_SERVING_METRIC_NAME: String =
        "wildlife.platform.sdk.configuration.manager.config_serving"
    /**
     * Tag key grouped with the four CONFIG_SERVING_MODE values below; it is the same string as
     * CONFIG_SERVED_MODE_PARAMETER.
     */
    const val CONFIG_SERVING_MODE_TAG: String = "mode"
    const val CONFIG_SERVING_MODE_DOWNLOADED: String = "downloaded"
    const val CONFIG_SERVING_MODE_DISK_CACHE: String = "disk_cache"
    const val CONFIG_SERVING_MODE_INLINE: String = "inline"
    const val CONFIG_SERVING_MODE_FULL_FALLBACK: String = "full_fallback"
    /**
     * Parameter keys grouped with CONFIG_SERVED_EVENT.
     */
    const val CONFIG_SERVED_SCOPES_PARAMETER: String = "scopes"
    const val CONFIG_SERVED_MODE_PARAMETER: String = "mode"
    const val CONFIG_SERVED_CONFIG_URL_PARAMETER: String = "configUrl"
    /**
     * Header name grouped with the two CONFIG_RESPONSE_MODE values below.
     */
    const val CONFIG_RESPONSE_HEADER: String = "X-Config-Response"
    const val CONFIG_RESPONSE_MODE_URL: String = "url"
    const val CONFIG_RESPONSE_MODE_FULL: String = "full"
    const val UNSPECIFIED_SCOPE: String = "UnspecifiedScope"
    const val UNSPECIFIED_PROVIDER: String = "UnspecifiedProvider"
    const val PLATFORM: String = "android"
}
