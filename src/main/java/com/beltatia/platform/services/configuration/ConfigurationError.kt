/*
 * Immutable error record of type, message, scope name and provider, marked with the platform
 * binding annotation.
 */
package com.beltatia.platform.services.configuration

import com.beltatia.platform.api.PlatformBindingApi

@PlatformBindingApi
data class ConfigurationError(
    val errorType: String,
    val message: String,
    val scopeName: String,
    val provider: String
)
