/*
 * Holds the result of a configuration fetch: the scopes obtained plus any errors gathered, and
 * both may be present together. Success depends only on at least one scope coming back. In that
 * case toOutcome returns Success carrying the scopes and errors, and otherwise Failure carrying
 * the errors.
 */
package com.beltatia.platform.services.configuration

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.configuration.ConfigScope
import com.beltatia.platform.api.configuration.ConfigurationFetchError
import com.beltatia.platform.api.configuration.ConfigurationScopes
import com.beltatia.platform.api.configuration.joinedMessage

data class ConfigurationFetchAnswer(
    val scopes: List<ConfigScope> = emptyList(),
    val errors: List<ConfigurationError> = emptyList()
) {
    val scopesFound: List<String>
        get() = scopes.map { it.scopeName }

    fun configScope(scopeName: String): ConfigScope? {
        // A blank name returns null without searching; otherwise the first scope whose name
        // matches exactly is returned.
        if (scopeName.isBlank()) return null
        return scopes.find { it.scopeName == scopeName }
    }

    val joinedErrorMessage: String
        get() = joinedMessage(errors)

    fun isSuccessful(): Boolean = scopes.isNotEmpty()

    fun toOutcome(): Outcome<ConfigurationScopes, ConfigurationFetchError> = if (isSuccessful()) {
        Outcome.Success(ConfigurationScopes(scopes, errors))
    } else {
        Outcome.Failure(ConfigurationFetchError(errors))
    }

    companion object {
        fun failed(error: ConfigurationError): ConfigurationFetchAnswer =
            ConfigurationFetchAnswer(errors = listOf(error))
    }
}
