/*
 * Answers configuration scope requests by asking providers (remote, disk cache, bundled assets) in
 * their fixed precedence order. Each scope goes to the next provider only when earlier ones did
 * not find it. Remote calls alone are raced against a timeout and against dispose, through an
 * AtomicBoolean per call and a lock-guarded map of pending aborts. Finished answers pass through
 * processResponse, which bumps counters and writes newly served remote scopes to disk in the
 * background. The disk cache instance is shared by the remote provider and the disk cache entry of
 * the chain.
 */
package com.beltatia.platform.services.configuration

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.configuration.ConfigScope
import com.beltatia.platform.api.configuration.ConfigSource
import com.beltatia.platform.api.configuration.ConfigurationCacheError
import com.beltatia.platform.api.configuration.ConfigurationFetchArguments
import com.beltatia.platform.api.configuration.ConfigurationFetchError
import com.beltatia.platform.api.configuration.ConfigurationScopes
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * The Configuration service.
 *
 * It walks the configured [ConfigSource.defaultPrecedence] in order and stops walking the moment a provider
 * has answered every requested scope. A provider that errored does not stop the walk — the scope falls through
 * to the next one.
 */
internal class ConfigurationImpl(
    private val config: ConfigurationConfig,
    private val dependencies: ConfigurationDependencies,
) : ConfigurationInternal {

    /**
     * gameVersion is passed as a lambda, so the cache reads the identity's current version each
     * time it needs one rather than a value captured here.
     */
    private val diskCache = DiskCacheConfigurationProvider(
        store = dependencies.cacheStore,
        gameVersion = { dependencies.identity.gameVersion },
        dateProvider = dependencies.dateProvider,
        scheduler = dependencies.scheduler,
    )

    /**
     * Order comes from defaultPrecedence, not from enabledSources; a source that is not enabled
     * never appears in the list.
     */
    private val providers: List<ConfigurationProvider> = ConfigSource.Companion.defaultPrecedence
        .filter { it in config.enabledSources }
        .map { source ->
            when (source) {
                ConfigSource.REMOTE -> RemoteConfigurationProvider(
                    networking = dependencies.networking,
                    identity = dependencies.identity,
                    device = dependencies.device,
                    reachability = dependencies.reachability,
                    dateProvider = dependencies.dateProvider,
                    config = config,
                    diskCache = diskCache,
                    configServingCounter = dependencies.counters.configServing,
                    analytics = dependencies.analytics,
                )
                // The same instance the remote provider writes through, so scopes cached by a
                // remote fetch are visible to a later disk cache lookup.
                ConfigSource.DISK_CACHE -> diskCache
                ConfigSource.BUNDLED_ASSETS -> BundledScopeConfigurationProvider(
                    assets = dependencies.bundledScopes,
                    dateProvider = dependencies.dateProvider,
                )
            }
        }

    override fun fetchScopes(scopes: List<String>, arguments: ConfigurationFetchArguments, completion: (Outcome<ConfigurationScopes, ConfigurationFetchError>) -> Unit) {
        if (scopes.isEmpty()) {
            ConfigurationLog.e("Scopes Cannot be null or empty")
            completion(
                ConfigurationFetchAnswer.failed(
                    ConfigurationError(
                        "InvalidScopeArgument", "Scopes Cannot be null or empty",
                        "UnspecifiedScope", "UnspecifiedProvider",
                    )
                ).toOutcome()
            )
            return
        }

        // Starts the walk at the first provider with every scope outstanding; remote metrics are
        // counted even when REMOTE is not among the enabled sources.
        walk(0, scopes, ConfigurationFetchAnswer(), arguments, "FetchScopes(scopes, args)") { outcome ->
            completion(processResponse(true, outcome, scopes.size, arguments.saveToDiskDisabled).toOutcome())
        }
    }

    override fun fetchScopes(
        scopes: List<String>,
        source: ConfigSource,
        arguments: ConfigurationFetchArguments,
        completion: (Outcome<ConfigurationScopes, ConfigurationFetchError>) -> Unit,
    ) {
        // A source that is disabled in config is absent from providers, so it lands here as
        // ProviderNotFound.
        val provider = providers.firstOrNull { it.source == source }
        if (provider == null) {
            ConfigurationLog.e("Provider not found [config_source=${source.wireName}]")
            completion(
                ConfigurationFetchAnswer.failed(
                    ConfigurationError(
                        "ProviderNotFound", "Provider ${source.wireName} not found",
                        "UnspecifiedScope", source.wireName,
                    )
                ).toOutcome()
            )
            return
        }

        // Only this one provider is asked; scopes it does not find are not passed to any other
        // source.
        getScopes(provider, scopes, arguments, "FetchScopes(scopes, configSource, args)") { outcome ->
            completion(
                processResponse(source == ConfigSource.REMOTE, outcome, scopes.size, arguments.saveToDiskDisabled).toOutcome()
            )
        }
    }

    /**
     * Deletes every cached scope off the calling thread and passes the store's outcome through
     * unchanged after logging it.
     */
    override fun cleanDiskCache(completion: (Outcome<Unit, ConfigurationCacheError>) -> Unit) {
        dependencies.scheduler.runInBackground {
            val result = dependencies.cacheStore.deleteAll()
            when (result) {
                is Outcome.Failure ->
                    ConfigurationLog.e("Could not clean the disk cache: ${result.error}")
                else ->
                    ConfigurationLog.i("Disk Cache Cleaned")
            }
            completion(result)
        }
    }

    override fun bindAnalytics(analytics: Analytics?) {
        dependencies.analytics.bind(analytics)
    }

    private fun walk(
        index: Int,
        residual: List<String>,
        accumulated: ConfigurationFetchAnswer,
        arguments: ConfigurationFetchArguments,
        signature: String,
        completion: (ConfigurationFetchAnswer) -> Unit,
    ) {
        // The end of the precedence chain: answer with what has been found so far.
        if (index >= providers.size) {
            // Scopes no provider found are simply absent from the answer; the errors gathered
            // along the way are kept.
            completion(accumulated)
            return
        }

        // Each provider's scopes and errors go in front of those from earlier providers.
        getScopes(providers[index], residual, arguments, signature) { outcome ->
            val next = ConfigurationFetchAnswer(
                scopes = outcome.scopes + accumulated.scopes,
                errors = outcome.errors + accumulated.errors,
            )

            // Everything that was requested and not answered falls through to the next provider in the chain.
            val found = outcome.scopesFound.toSet()
            // For example, residual [a, b, c] with the provider finding only a leaves [b, c] for
            // the next provider.
            val remaining = residual.filter { it !in found }

            // Stops as soon as nothing is outstanding, so later providers are not asked.
            if (remaining.isEmpty()) {
                completion(next)
            } else {
                walk(index + 1, remaining, next, arguments, signature, completion)
            }
        }
    }

    /**
     * Completes at most once: the provider's callback and the timeout race, and the first of them in wins.
     *
     * The deadline is either the timeout set in the arguments for this one call, or the service's own default.
     */
    private fun getScopes(
        provider: ConfigurationProvider,
        scopes: List<String>,
        arguments: ConfigurationFetchArguments,
        signature: String,
        completion: (ConfigurationFetchAnswer) -> Unit,
    ) {
        // After dispose no provider is called at all; the caller gets the disposal error straight
        // away.
        if (disposed()) {
            completion(disposedOutcome(signature, provider.source))
            return
        }

        // Non-remote providers answer directly, with no timeout and no disposal guard around their
        // callback.
        if (provider.source != ConfigSource.REMOTE) {
            provider.getScopes(scopes, arguments, completion)
            return
        }

        // MILLISECONDS_PER_SECOND is a Double, so 2500 ms gives 2.5 seconds rather than being
        // truncated to 2.
        val timeoutSeconds = arguments.timeoutMillis?.let { it.toLong() / MILLISECONDS_PER_SECOND }
            ?: config.defaultTimeoutSeconds

        // Whichever of timeout, abort or provider callback flips this first is the only one
        // allowed to complete.
        val settled = AtomicBoolean(false)
        val cancellationId = nextCancellationId.incrementAndGet()
        val cancel = dependencies.scheduler.schedule(timeoutSeconds) {
            // Provider callback or dispose already answered; the timeout does nothing.
            if (!settled.compareAndSet(false, true)) return@schedule

            // Drops the abort so a later dispose does not try to answer this finished call.
            forget(cancellationId)
            completion(
                ConfigurationFetchAnswer.failed(
                    ConfigurationError(
                        "TimeoutException",
                        "[$signature] Timeout Exception on 'GetScopesFrom'. Exception: $TIMEOUT_REASON",
                        "UnspecifiedScope",
                        provider.source.wireName,
                    )
                )
            )
        }

        // A dispose mid-flight abandons the request and answers the abandonment — a late completion from the
        // provider afterwards finds `settled` already taken and is dropped.
        remember(cancellationId) {
            // cancel stops the pending timeout so it cannot fire after the disposal answer.
            if (settled.compareAndSet(false, true)) {
                cancel()
                completion(disposedOutcome(signature, provider.source))
            }
        }

        provider.getScopes(scopes, arguments) { outcome ->
            if (!settled.compareAndSet(false, true)) return@getScopes
            cancel()
            // Removes the abort once the provider has answered, so dispose no longer holds a
            // reference to this call.
            forget(cancellationId)

            // Covers a dispose that ran after this callback took settled; its abort then found
            // settled taken and stayed silent, so the disposal is answered here instead.
            if (disposed()) {
                ConfigurationLog.i("[$signature] The service was disposed; answering the disposal.")
                completion(disposedOutcome(signature, provider.source))
                return@getScopes
            }

            completion(outcome)
        }
    }

    private fun disposedOutcome(signature: String, source: ConfigSource): ConfigurationFetchAnswer =
        ConfigurationFetchAnswer.failed(
            ConfigurationError(
                "UnexpectedException",
                "[$signature] The Configuration service was disposed.",
                "UnspecifiedScope",
                source.wireName,
            )
        )

    /**
     * Returns its input unchanged; it only reports counters and starts the disk save.
     */
    private fun processResponse(
        remoteRequested: Boolean,
        outcome: ConfigurationFetchAnswer,
        requestedCount: Int,
        saveToDiskDisabled: Boolean,
    ): ConfigurationFetchAnswer {
        if (remoteRequested) {
            // For example, 3 requested with 2 served by REMOTE and 1 by the disk cache counts one
            // error and one fallback tagged with the disk cache's wire name.
            val served = outcome.scopes.count { it.source == ConfigSource.REMOTE }
            if (served == requestedCount) {
                dependencies.counters.success.add(1, null)
            } else {
                dependencies.counters.error.add(1, null)
                outcome.scopes
                    .filter { it.source != ConfigSource.REMOTE }
                    .map { it.source.wireName }
                    .distinct()
                    .forEach { provider -> dependencies.counters.fallback.add(1, mapOf("provider" to provider)) }
            }
        }

        // Each error is counted on its own, tagged with its type, scope and provider.
        outcome.errors.forEach { error ->
            dependencies.counters.failure.add(
                1,
                mapOf(
                    "error_type" to error.errorType,
                    "scope" to error.scopeName,
                    "provider" to error.provider,
                ),
            )
        }

        if (!saveToDiskDisabled) {
            // Scopes already persisted are skipped, so a scope is not rewritten on every fetch.
            val toStore = outcome.scopes.filter { it.source == ConfigSource.REMOTE && !it.alreadyPersisted }
            if (toStore.isNotEmpty()) save(toStore)
        }

        return outcome
    }

    /** Writes served remote scopes to the disk cache in the background. */
    private fun save(scopes: List<ConfigScope>) {
        // Read on the calling thread before the background job starts.
        val gameVersion = dependencies.identity.gameVersion
        val store = dependencies.cacheStore

        dependencies.scheduler.runInBackground {
            scopes.forEach { scope ->
                val encrypted = wrapper(scope.rawScopeJson, gameVersion)
                if (encrypted == null) {
                    ConfigurationLog.e("Could not compose the cache wrapper of scope ${scope.scopeName}.")
                    // Skips only this scope; the rest of the list is still written.
                    return@forEach
                }

                when (val written = store.write(scope.scopeName, encrypted)) {
                    is Outcome.Failure ->
                        ConfigurationLog.e("Failed to write the encrypted config for source ${ConfigSource.DISK_CACHE.wireName}. Exception: ${written.error}")
                    else ->
                        ConfigurationLog.d("Stored the config of scope ${scope.scopeName} for source ${ConfigSource.DISK_CACHE.wireName}")
                }
            }
        }
    }

    // region Cancellation

    private val stateLock = Any()
    /**
     * Guarded by stateLock together with pendingAborts, so checking the flag and registering an
     * abort happen as one step.
     */
    private var isDisposed = false
    /**
     * Keyed by cancellation id; holds the disposal answer of each remote call still in flight.
     */
    private val pendingAborts = mutableMapOf<Int, () -> Unit>()

    /**
     * Hands out a fresh key for every remote call.
     */
    private val nextCancellationId = AtomicInteger(0)

    private fun disposed(): Boolean = synchronized(stateLock) { isDisposed }

    override fun dispose() {
        // Sets the flag and empties the map under the lock, then runs the aborts after the lock is
        // released, so no completion runs while stateLock is held.
        val aborts = synchronized(stateLock) {
            isDisposed = true
            pendingAborts.values.toList().also { pendingAborts.clear() }
        }
        aborts.forEach { it() }
    }

    private fun remember(cancellationId: Int, abort: () -> Unit) {
        // Checking isDisposed and inserting in one locked block means a dispose cannot slip
        // between them and miss this abort.
        val alreadyDisposed = synchronized(stateLock) {
            if (!isDisposed) pendingAborts[cancellationId] = abort
            isDisposed
        }
        // Registered too late, so the abort runs at once and answers the disposal.
        if (alreadyDisposed) abort()
    }

    private fun forget(cancellationId: Int) {
        synchronized(stateLock) { pendingAborts.remove(cancellationId) }
    }

    // endregion

    companion object {

        /**
         * Declared as a Double so the conversion keeps the fractional part.
         */
        private const val MILLISECONDS_PER_SECOND = 1000.0

        const val TIMEOUT_REASON = "The operation has timed out."

        /** Wraps a raw scope JSON together with the game version; null when the JSON cannot be parsed. */
        fun wrapper(rawScopeJson: String, gameVersion: String): String? {
            val element: JsonElement? = runCatching { JsonParser.parseString(rawScopeJson) }.getOrNull()
            if (element == null) return null
            // For example, raw {"a":1} with version 1.2 becomes
            // {"rawScope":{"a":1},"version":"1.2"}.
            val wrapped = JsonObject()
            wrapped.add("rawScope", element)
            wrapped.addProperty("version", gameVersion)
            return wrapped.toString()
        }
    }
}
