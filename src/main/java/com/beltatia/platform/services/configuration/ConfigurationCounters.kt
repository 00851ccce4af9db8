package com.beltatia.platform.services.configuration

/** The counter records emitted by the configuration manager. */
internal data class ConfigurationCounters(
    val success: ConfigurationCounter,
    val error: ConfigurationCounter,
    val fallback: ConfigurationCounter,
    val failure: ConfigurationCounter,
    val configServing: ConfigurationCounter,
)
