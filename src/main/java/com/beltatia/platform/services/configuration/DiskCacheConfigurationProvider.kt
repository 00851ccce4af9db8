/*
 * Answers configuration requests from the local cache. getScopes checks the scope list and then
 * hands read to the scheduler, so completion is called on the scheduler's thread. read passes each
 * non-blank scope through appendCachedScope and append. Each scope lands either in the found list
 * or the error list, so one bad scope never stops the others. A cached entry that records both a
 * raw scope and a game version is served only if that version equals the running game's. Otherwise
 * it is reported as an error and deleted from the store.
 */
package com.beltatia.platform.services.configuration

import com.google.gson.JsonPrimitive
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.configuration.ConfigScope
import com.beltatia.platform.api.configuration.ConfigSource
import com.beltatia.platform.api.configuration.ConfigurationCacheError
import com.beltatia.platform.api.configuration.ConfigurationFetchArguments
import com.beltatia.platform.utilities.dateprovider.DateProvider
import com.beltatia.platform.utilities.time.epochMillisFromUnixSeconds

/**
 * Serves configuration scopes from the disk cache, deleting cached scopes that were stored for
 * another game version. The store is read on the scheduler's background thread.
 */
internal class DiskCacheConfigurationProvider(
    private val store: ConfigurationCacheStore,
    private val gameVersion: () -> String,
    private val dateProvider: DateProvider,
    private val scheduler: ConfigurationScheduler
) : ConfigurationProvider {

    override val source: ConfigSource = ConfigSource.DISK_CACHE

    /**
     * Re-parsed from gameVersion on every access. It is null when the game's version text is
     * malformed, and then any entry with a parsable cached version counts as mismatched.
     */
    private val currentVersion: ConfigurationVersion?
        get() = ConfigurationVersion.parse(gameVersion())

    override fun getScopes(
        scopes: List<String>,
        arguments: ConfigurationFetchArguments,
        completion: (ConfigurationFetchAnswer) -> Unit
    ) {
        // Fails at once on the caller's thread without touching the store. A list that holds only
        // blank scopes passes this check and later yields an answer with no scopes and no errors.
        if (scopes.isEmpty()) {
            completion(
                ConfigurationFetchAnswer.failed(
                    ConfigurationError(
                        errorType = "InvalidScopeArgument",
                        message = "Scopes cannot be null or empty",
                        scopeName = "UnspecifiedScope",
                        provider = source.wireName
                    )
                )
            )
            return
        }
        scheduler.runInBackground { completion(read(scopes)) }
    }

    private fun read(scopes: List<String>): ConfigurationFetchAnswer {
        // A missing cache directory fails the whole request with one error instead of one error
        // per scope.
        if (!store.directoryExists) {
            return ConfigurationFetchAnswer.failed(
                ConfigurationError(
                    errorType = "DirectoryNotFound",
                    message = "Directory not found",
                    scopeName = "UnspecifiedScope",
                    provider = source.wireName
                )
            )
        }
        val scopeList = mutableListOf<ConfigScope>()
        val errorList = mutableListOf<ConfigurationError>()
        for (scope in scopes.filter(String::isNotBlank)) {
            appendCachedScope(scope, scopeList, errorList)
        }
        return ConfigurationFetchAnswer(scopes = scopeList, errors = errorList)
    }

    private fun appendCachedScope(
        scope: String,
        onSuccess: MutableList<ConfigScope>,
        onError: MutableList<ConfigurationError>
    ) {
        // A success that carries null means the scope has no cached entry. A failure is mapped to
        // an error code by failure.
        when (val result = store.read(scope)) {
            is Outcome.Success -> {
                val scopeValue = result.value
                if (scopeValue == null) {
                    onError.add(
                        error(
                            scope,
                            "ScopeNotFoundOnDiskCache",
                            "Scope not found:'$scope'"
                        )
                    )
                } else {
                    append(scope, scopeValue, onSuccess, onError)
                }
            }
            is Outcome.Failure -> onError.add(failure(scope, result.error))
        }
    }

    private fun append(
        scope: String,
        scopeValue: String,
        onSuccess: MutableList<ConfigScope>,
        onError: MutableList<ConfigurationError>
    ) {
        // Cached text that is not a JSON object becomes a decode error, and nothing else is
        // checked for that scope.
        val root = ConfigurationJson.objectFrom(scopeValue) ?: run {
            onError.add(decodeFailure(scope, "the cached value is not an object."))
            return
        }
        // Both served branches stamp the scope with this read time, converted from seconds to
        // milliseconds, not with the time it was cached.
        val nowUnixSeconds = dateProvider.nowUnixSeconds
        val rawScope = root.get(RAW_SCOPE_KEY)
        val cachedVersion = root.get(VERSION_KEY)
        // The wrapped layout applies only when both keys are present. If either is missing, the
        // whole object is served as it stands.
        if (rawScope != null && cachedVersion != null) {
            // A version that is not a primitive, or that does not parse, gives a null reference.
            // The entry is then served with no version check. For example, a cached "2.0" against
            // a running "2.0.1" is a mismatch, while a cached "beta" is served.
            val cachedVersionText = (cachedVersion as? JsonPrimitive)?.asString
            val reference = cachedVersionText?.let(ConfigurationVersion::parse)
            if (reference != null && reference != currentVersion) {
                onError.add(
                    error(
                        scope,
                        "GameVersionDoesNotMatch",
                        "Scope '$scope' found but the game version does not match. To be " +
                            "deleted."
                    )
                )
                // A failed delete is only logged. The scope is reported as mismatched either way
                // and is never served.
                when (val outcome = store.delete(scope)) {
                    is Outcome.Success -> Unit
                    is Outcome.Failure -> ConfigurationLog.e(
                        "Could not delete the outdated cache of scope " +
                            "'$scope': ${outcome.error}"
                    )
                }
                return
            }
            // Only the rawScope element is returned to the caller, not the wrapper that holds the
            // version.
            val rawScopeText = ConfigurationJson.text(rawScope) ?: run {
                onError.add(decodeFailure(scope, "the cached scope could not be read back."))
                return
            }
            ConfigurationLog.d("Found scope '$scope' in source ${source.wireName}.")
            onSuccess.add(
                ConfigScope(
                    scopeName = scope,
                    rawScopeJson = rawScopeText,
                    source = source,
                    savedAt = epochMillisFromUnixSeconds(nowUnixSeconds)
                )
            )
        } else {
            // Without a recorded scope and version, the cached value is served whole.
            val rawScopeText = ConfigurationJson.text(root) ?: run {
                onError.add(decodeFailure(scope, "the cached value could not be read back."))
                return
            }
            ConfigurationLog.d("Found scope '$scope' in source ${source.wireName}")
            onSuccess.add(
                ConfigScope(
                    scopeName = scope,
                    rawScopeJson = rawScopeText,
                    source = source,
                    savedAt = epochMillisFromUnixSeconds(nowUnixSeconds)
                )
            )
        }
    }

    /**
     * Gives decode problems and unreadable store entries the same error type, with the reason
     * appended to the message.
     */
    private fun decodeFailure(scope: String, reason: String): ConfigurationError =
        error(
            scope,
            "DeserializationFailedOnDiskCache",
            "Scope '$scope' deserialization Failed. Exception: $reason"
        )

    /**
     * Every per-scope error carries the requested scope name and this provider's wire name.
     */
    private fun error(scope: String, errorType: String, message: String): ConfigurationError =
        ConfigurationError(
            errorType = errorType,
            message = message,
            scopeName = scope,
            provider = source.wireName
        )

    /**
     * Turns each kind of store failure into its error type. Only Unreadable contributes its own
     * reason text.
     */
    private fun failure(scope: String, failure: ConfigurationCacheError): ConfigurationError =
        when (failure) {
            is ConfigurationCacheError.Unreadable -> decodeFailure(scope, failure.reason)
            is ConfigurationCacheError.FileNotFound -> error(
                scope,
                "FileNotFound",
                "File not found. FileName:$scope"
            )
            is ConfigurationCacheError.DirectoryNotFound -> error(
                scope,
                "DirectoryNotFound",
                "Directory not found"
            )
        }

    companion object {
        /** The key under which a cached scope keeps its configuration. */
        const val RAW_SCOPE_KEY = "rawScope"

        /** The key under which a cached scope carries the game version it was stored for. */
        const val VERSION_KEY = "version"
    }
}
