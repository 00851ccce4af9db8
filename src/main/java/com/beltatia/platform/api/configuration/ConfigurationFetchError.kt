/*
 * Error outcome of a configuration fetch that wraps the individual ConfigurationErrors. Its
 * message joins them, one per line, through joinedMessage.
 */
package com.beltatia.platform.api.configuration

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.PlatformError
import com.beltatia.platform.services.configuration.ConfigurationError

data class ConfigurationFetchError(
    @PlatformBindingApi
    val errors: List<ConfigurationError>
) : PlatformError {

    /**
     * An empty list gives an empty message.
     */
    override val message: String
        get() = joinedMessage(errors)

    companion object {
        @PlatformBindingApi
        fun of(errors: List<ConfigurationError>): ConfigurationFetchError {
            return ConfigurationFetchError(errors)
        }
    }
}
