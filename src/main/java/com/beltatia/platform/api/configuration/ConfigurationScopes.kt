/*
 * Result of a scope fetch that holds both the scopes returned and any errors, so a partial success
 * carries both.
 */
package com.beltatia.platform.api.configuration

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.services.configuration.ConfigurationError

data class ConfigurationScopes(
    val scopes: List<ConfigScope>,
    @PlatformBindingApi
    val errors: List<ConfigurationError> = emptyList()
) {

    /**
     * A blank name returns null without searching. Otherwise the first scope whose name matches
     * exactly is returned, so any later duplicate is never reached.
     */
    fun configScope(scopeName: String): ConfigScope? =
        if (scopeName.isBlank()) null else scopes.find { it.scopeName == scopeName }

    val errorMessage: String
        get() = joinedMessage(errors)

    val scopesFound: List<String>
        get() = scopes.map { it.scopeName }

    companion object {
        @PlatformBindingApi
        fun of(
            scopes: List<ConfigScope>,
            errors: List<ConfigurationError> = emptyList()
        ): ConfigurationScopes {
            return ConfigurationScopes(scopes, errors)
        }
    }
}
