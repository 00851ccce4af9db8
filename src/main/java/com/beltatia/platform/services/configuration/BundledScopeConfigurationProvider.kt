/*
 * Turns a list of scope names into one fetch answer by reading each scope synchronously through
 * the injected bundled source, collecting found scopes and per-scope errors side by side.
 * getScopes checks the list and passes each non-blank name to append, which sorts the read outcome
 * into one list or the other. The completion is called once, before getScopes returns. Found
 * scopes are stamped with the date provider's current time, converted from Unix seconds to epoch
 * milliseconds.
 */
package com.beltatia.platform.services.configuration

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.configuration.ConfigScope
import com.beltatia.platform.api.configuration.ConfigSource
import com.beltatia.platform.api.configuration.ConfigurationFetchArguments
import com.beltatia.platform.utilities.dateprovider.DateProvider
import com.beltatia.platform.utilities.time.epochMillisFromUnixSeconds

/**
 * The provider that reads locally bundled scope documents.
 *
 * Everything here is local and synchronous: each requested scope is read from the bundled assets and reported either
 * as a found scope or as an error.
 */
internal class BundledScopeConfigurationProvider(
    private val assets: ConfigurationBundledScopeSource,
    private val dateProvider: DateProvider,
) : ConfigurationProvider {

    override val source: ConfigSource = ConfigSource.BUNDLED_ASSETS

    override fun getScopes(scopes: List<String>, arguments: ConfigurationFetchArguments, completion: (ConfigurationFetchAnswer) -> Unit) {
        // An empty list fails the whole fetch, but blank entries in a non-empty list are skipped
        // silently, so a list of only blanks gives an answer with no scopes and no errors.
        if (scopes.isEmpty()) {
            completion(ConfigurationFetchAnswer.failed(
                ConfigurationError(
                    "InvalidScopeArgument",
                    "Scopes cannot be null or empty",
                    "UnspecifiedScope",
                    source.wireName,
                )
            ))
            return
        }

        val found = mutableListOf<ConfigScope>()
        val errors = mutableListOf<ConfigurationError>()
        for (scope in scopes) {
            if (scope.isBlank()) continue
            append(scope, found, errors)
        }

        completion(ConfigurationFetchAnswer(found, errors))
    }

    private fun append(scope: String, resolved: MutableList<ConfigScope>, errors: MutableList<ConfigurationError>) {
        val fileName = "$scope.json"
        when (val read = assets.read(scope)) {
            is Outcome.Failure -> when (val failure = read.error) {
                is ConfigurationBundledFailure.FileNotFound -> {
                    errors += error(scope, "FileNotFound", "File not found. FileName:$fileName")
                }
                is ConfigurationBundledFailure.Unreadable -> {
                    errors += decodeFailure(scope, failure.reason)
                }
            }
            is Outcome.Success -> {
                val json = read.value
                if (json == null) {
                    // A null success value is reported as scope-not-found rather than as a decode
                    // failure.
                    errors += error(scope, "ScopeNotFoundOnUnityJsonFiles", "Scope not found:'$scope'")
                } else if (ConfigurationJson.objectFrom(json) == null) {
                    // A scope must be a JSON object; anything else (a bare list, a number) cannot be read as one.
                    errors += decodeFailure(scope, "the asset is not an object.")
                } else {
                    ConfigurationLog.d("Found scope '$scope' in source ${source.wireName}")
                    // The stored document is the raw JSON string; the parse above only checks that
                    // it is an object.
                    resolved += ConfigScope(
                        scope,
                        json,
                        source,
                        epochMillisFromUnixSeconds(dateProvider.nowUnixSeconds),
                    )
                }
            }
        }
    }

    private fun decodeFailure(scope: String, reason: String): ConfigurationError {
        return error(scope, "DeserializationFailedOnUnityJsonFile", "Scope '$scope' deserialization Failed. Exception: $reason")
    }

    /**
     * Every per-scope error carries the scope name and this provider's wire name, so callers can
     * tell which scope and which source failed.
     */
    private fun error(scope: String, errorType: String, message: String): ConfigurationError {
        return ConfigurationError(errorType, message, scope, source.wireName)
    }
}
