package com.beltatia.platform.services.configuration

import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.beltatia.platform.api.configuration.ConfigScope
import com.beltatia.platform.api.configuration.ConfigSource
import com.beltatia.platform.api.configuration.ConfigurationFetchArguments
import com.beltatia.platform.api.configuration.ConfigurationFilter
import com.beltatia.platform.api.networking.HttpMethod
import com.beltatia.platform.api.networking.NetworkingQueryParameter
import com.beltatia.platform.api.networking.NetworkingRequest
import com.beltatia.platform.api.networking.NetworkingRequestHeader
import com.beltatia.platform.api.networking.NetworkingResponse
import com.beltatia.platform.services.networking.NetworkingInternal
import com.beltatia.platform.utilities.dateprovider.DateProvider
import com.beltatia.platform.utilities.time.epochMillisFromUnixSeconds
import kotlin.text.Charsets

/**
 * Fetches scopes from the remote configuration API through the injected [NetworkingInternal].
 *
 * The API first answers in "url" mode. When it returns a `configUrl`, the configuration is
 * downloaded from that URL; if the download fails, the full configuration body is requested
 * from the API instead. When the API answers with inline `configurations`, those are served
 * directly.
 *
 * The `configUrl` is remembered in memory per environment, account and scope set. When the
 * same URL is returned again within the TTL and the wrapped disk cache holds every requested
 * scope, the scopes are served from disk without downloading.
 */
class RemoteConfigurationProvider(
    private val networking: NetworkingInternal,
    private val identity: ConfigurationIdentity,
    private val device: ConfigurationDevice,
    private val reachability: ConfigurationReachability,
    private val dateProvider: DateProvider,
    private val config: ConfigurationConfig,
    private val diskCache: ConfigurationProvider? = null,
    private val configServingCounter: ConfigurationCounter? = null,
    private val analytics: ConfigurationAnalytics = ConfigurationAnalytics.NONE,
) : ConfigurationProvider {

    /** A remembered `configUrl` and the unix time (seconds) it was stored at. */
    internal class CachedUrl(val url: String, val cachedAt: Long)

    /**
     * One config endpoint answer, before the wrapped cache is consulted.
     * [decoded] means the body parsed as a JSON object; [configUrl] is the URL to download
     * from, if any; [configurations] carries inline scopes, if any; [failure] is a
     * ready-made failed answer.
     */
    internal class Answer(
        val decoded: Boolean,
        val configUrl: String?,
        val configurations: JsonObject?,
        val failure: ConfigurationFetchAnswer?,
    )

    override fun getScopes(
        scopes: List<String>,
        arguments: ConfigurationFetchArguments,
        completion: (ConfigurationFetchAnswer) -> Unit,
    ) {
        /**
         * Checked before reachability, so an empty request never touches the network or the disk
         * cache.
         */
        if (scopes.isEmpty()) {
            completion(
                ConfigurationFetchAnswer.failed(
                    ConfigurationError(
                        errorType = "InvalidScopeArgument",
                        message = "Scopes cannot be null or empty",
                        scopeName = "UnspecifiedScope",
                        provider = source.wireName,
                    ),
                ),
            )
            return
        }

        /**
         * Offline fails at once without consulting the wrapped disk cache.
         */
        if (!reachability.isNetworkReachable) {
            completion(
                ConfigurationFetchAnswer.failed(
                    ConfigurationError(
                        errorType = "InternetNotReachable",
                        message = "Internet not reachable",
                        scopeName = "UnspecifiedScope",
                        provider = source.wireName,
                    ),
                ),
            )
            return
        }

        val query = filters(arguments.appFilters, arguments.attribution).toMutableList()
        /**
         * Only the query drops blank names. The original `scopes`, blanks included, is still what
         * the answer is matched against. When every name is blank, no `configurationScopes` filter
         * is sent.
         */
        val usableScopes = scopes.filter { it.isNotBlank() }
        if (usableScopes.isNotEmpty()) {
            query += ConfigurationFilter(name = "configurationScopes", values = usableScopes)
        }

        /**
         * The first request always asks for "url" mode; "full" is only requested by the download
         * fallback.
         */
        sendConfigurationRequest(networking, query, "url") { envelope ->
            handleConfigurationResponse(networking, envelope, scopes, query, arguments, completion)
        }
    }

    override val source: ConfigSource = ConfigSource.REMOTE

    /** Remembered `configUrl`s per request identity, guarded by [cachedUrlsLock]. */
    private val cachedUrls: MutableMap<CachedUrlKey, CachedUrl> = mutableMapOf()

    /**
     * A dedicated lock object guards `cachedUrls`, since the map itself is not synchronized.
     */
    private val cachedUrlsLock = Any()

    /**
     * Map key used to reuse a configUrl for the same config environment, account, and
     * requested scope set. The scope set is the sorted, comma-separated list of the
     * requested scopes.
     */
    internal data class CachedUrlKey(
        val environment: String,
        val accountId: String,
        val scopeSet: String,
    )

    /**
     * How long a remembered configUrl may be reused, in seconds: the configured value
     * when it is positive, otherwise 300 seconds.
     */
    private val configUrlCacheTtlSeconds: Long =
        if (config.configUrlCacheTtlSeconds > 0) config.configUrlCacheTtlSeconds else 300L

    /**
     * Empty values are left out entirely rather than sent as an empty filter.
     */
    private fun addIfNotEmpty(filters: MutableList<ConfigurationFilter>, name: String, value: String) {
        if (value.isNotEmpty()) filters += ConfigurationFilter(name, value)
    }

    /** Identity and device filters, plus attribution filters when an attribution provider is present. */
    private fun platformFilters(attribution: ConfigurationAttribution): List<ConfigurationFilter> {
        // These are always sent, even with empty values; only the attribution filters below skip
        // empty ones.
        val filters = mutableListOf(
            ConfigurationFilter("project", identity.projectId),
            ConfigurationFilter("environment", identity.environment),
            ConfigurationFilter("tenantId", identity.tenantId),
            ConfigurationFilter("playerId", identity.playerAccountId),
            ConfigurationFilter("deviceModel", device.model),
            ConfigurationFilter("region", device.countryCode),
            ConfigurationFilter("deviceLanguage", device.languageCode),
            ConfigurationFilter("gameVersion", identity.gameVersion),
            ConfigurationFilter("osVersion", device.systemVersion),
            ConfigurationFilter("buildNumber", identity.gameBuildNumber),
            ConfigurationFilter("sessionCount", identity.sessionCount.toString()),
            ConfigurationFilter("activateDateTimestamp", identity.firstInstallDateUnixSeconds.toString()),
            ConfigurationFilter("fiu", identity.deviceId),
            ConfigurationFilter("platformType", "PLATFORM_TYPE_DEVICE"),
            // systemMemorySize and gpuName can be overridden from config.
            ConfigurationFilter(
                "systemMemorySize",
                (config.systemMemorySize.takeIf { it > 0 }?.toString())
                    ?: device.totalMemorySize.toString(),
            ),
            ConfigurationFilter(
                "gpuName",
                config.gpuName.ifEmpty { device.gpuName },
            ),
            ConfigurationFilter("platform", "android"),
        )

        // Without a provider, no attribution filters are sent, even if the fields hold data.
        if (attribution.hasProvider) {
            // Prefer the install attribution data when present and fall back to Singular
            // data when empty. Same pattern for the campaign name and ID fields.
            addIfNotEmpty(
                filters,
                "attributionSource",
                attribution.installNetwork.ifEmpty { attribution.singularSource },
            )

            addIfNotEmpty(
                filters,
                "attributionCampaign",
                attribution.installCampaignName.ifEmpty { attribution.singularCampaignName },
            )

            addIfNotEmpty(
                filters,
                "attributionCampaignId",
                attribution.installCampaignId.ifEmpty { attribution.singularCampaignId },
            )

            // Singular-only attribution creative filter.
            addIfNotEmpty(filters, "attributionCreative", attribution.singularCreative)
        }

        return filters
    }

    /**
     * Builds the effective per-request filters: the platform filters plus the caller's
     * app filters. When a filter name already exists, the value is overwritten in place,
     * preserving its original position; otherwise the filter is appended at the end.
     * Each app filter's values are joined into one comma-separated value.
     */
    private fun filters(
        appFilters: List<ConfigurationFilter>,
        attribution: ConfigurationAttribution,
    ): List<ConfigurationFilter> {
        val merged = platformFilters(attribution).toMutableList()
        for (filter in appFilters) {
            val joined = ConfigurationFilter(filter.name, filter.values.joinToString(","))
            val existing = merged.indexOfFirst { it.name == filter.name }
            // Example: an app filter "region" with values ["BR", "US"] replaces the platform
            // "region" in place with "BR,US". A repeated app filter name overwrites the earlier
            // one, because it is found after being appended.
            if (existing >= 0) merged[existing] = joined else merged += joined
        }
        return merged
    }

    /**
     * Serves the scopes for a `configUrl`: from the disk cache when the URL is the one
     * remembered for this request and every scope is on disk, otherwise by downloading.
     */
    private fun getScopesFromConfigUrl(
        client: NetworkingInternal,
        configUrl: String,
        scopes: List<String>,
        query: List<ConfigurationFilter>,
        arguments: ConfigurationFetchArguments,
        completion: (ConfigurationFetchAnswer) -> Unit,
    ) {
        val cache = diskCache
        if (cache != null && isUrlCached(configUrl, scopes)) {
            cache.getScopes(scopes, arguments) { cached ->
                // `promote` re-stamps the scopes as coming from this source; treat anything
                // short of a full disk hit as a miss and download instead.
                val promoted = promote(cached, scopes)
                if (promoted != null) {
                    ConfigurationLog.d(
                        "Config URL unchanged; served ${scopes.size} scope(s) from the disk cache without downloading.",
                    )
                    reportServed("disk_cache", configUrl, scopes)
                    completion(promoted)
                } else {
                    // A partial disk hit falls through to a real download of the same URL.
                    download(client, configUrl, scopes, query, arguments, completion)
                }
            }
        } else {
            download(client, configUrl, scopes, query, arguments, completion)
        }
    }

    /**
     * Downloads the configuration from [configUrl], falling back to requesting the full
     * body from the API when the download fails. The downloaded URL is remembered once
     * every requested scope made it into the outcome; the fallback forgets any remembered
     * URL.
     */
    private fun download(
        client: NetworkingInternal,
        configUrl: String,
        scopes: List<String>,
        query: List<ConfigurationFilter>,
        arguments: ConfigurationFetchArguments,
        completion: (ConfigurationFetchAnswer) -> Unit,
    ) {
        ConfigurationLog.d(
            "Server answered with config URL '$configUrl'; downloading the configuration from the CDN.",
        )
        client.send(
            NetworkingRequest(HTTP_GET, configUrl),
            { },
            { },
        ) { download ->
            val answer = parse(download, scopes)
            val cdnConfig = answer.configurations
            // A download that decodes but carries no `configurations`, such as a body with only
            // another `configUrl`, also takes the full-body fallback.
            if (answer.decoded && cdnConfig != null) {
                ConfigurationLog.d("Configuration downloaded from the CDN for ${scopes.size} scope(s).")
                reportServed("downloaded", configUrl, scopes)
                val outcome = outcome(answer, scopes)
                // Must run after `outcome`, because `rememberUrl` compares the served scope count
                // with the requested count.
                rememberUrl(configUrl, scopes, outcome, arguments)
                completion(outcome)
            } else {
                ConfigurationLog.w(
                    "Config CDN download failed (status ${download.statusCode}); requesting the full configuration body instead.",
                )
                reportServed("full_fallback", configUrl, scopes)
                // Reuses the same filters as the first request; only the response mode changes to
                // "full".
                sendConfigurationRequest(client, query, "full") { response ->
                    val fallback = outcome(parse(response, scopes), scopes)
                    // The fallback drops the remembered URL, so a later fetch returning the same
                    // URL downloads again instead of trusting the disk cache.
                    forgetUrl(scopes, arguments)
                    completion(fallback)
                }
            }
        }
    }

    /** Drops the remembered URL for the request; skipped when saving to disk is disabled. */
    private fun forgetUrl(scopes: List<String>, arguments: ConfigurationFetchArguments) {
        // Mirrors `rememberUrl`: with saving disabled, the memory cache is neither written nor
        // cleared.
        if (arguments.saveToDiskDisabled) return
        synchronized(cachedUrlsLock) { cachedUrls.remove(cachedUrlKey(scopes)) }
    }

    /** A failed [Answer] carrying a ready-made failure outcome. */
    private fun failedAnswer(error: ConfigurationError): Answer =
        Answer(decoded = false, configUrl = null, configurations = null, failure = ConfigurationFetchAnswer.failed(error))

    /** Handles the API response: follows a `configUrl` or serves the inline configurations. */
    private fun handleConfigurationResponse(
        client: NetworkingInternal,
        response: NetworkingResponse,
        scopes: List<String>,
        query: List<ConfigurationFilter>,
        arguments: ConfigurationFetchArguments,
        completion: (ConfigurationFetchAnswer) -> Unit,
    ) {
        val answer = parse(response, scopes)
        val configUrl = answer.configUrl
        // A decoded body with a non-blank `configUrl` is followed even though `parse` also
        // attached a "RemoteBadResponse" failure for the missing `configurations`; that failure is
        // only served when there is no URL to follow.
        if (answer.decoded && configUrl.isNullOrBlank().not()) {
            getScopesFromConfigUrl(client, configUrl!!, scopes, query, arguments, completion)
        } else {
            // Failures are not counted as served. Only a decoded inline answer is reported.
            if (answer.decoded) reportServed("inline", null, scopes)
            val outcome = outcome(answer, scopes)
            // Any answer without a URL drops the remembered URL, so the next URL answer downloads.
            forgetUrl(scopes, arguments)
            completion(outcome)
        }
    }

    /** True when the same request identity already has a live, unexpired remembered URL. */
    private fun isUrlCached(configUrl: String, scopes: List<String>): Boolean {
        // The lock covers only the map read. The URL and age checks run on the copied entry
        // outside it.
        val cached = synchronized(cachedUrlsLock) { cachedUrls[cachedUrlKey(scopes)] } ?: return false
        val now = dateProvider.nowUnixSeconds
        // A stored time later than now (clock moved back) is a miss. With TTL 300 and an entry
        // stored at 1000, now 1299 is a hit and now 1300 is a miss.
        return cached.url == configUrl &&
            cached.cachedAt <= now &&
            (now - cached.cachedAt) < configUrlCacheTtlSeconds
    }

    /**
     * Re-stamps a disk-served answer as if it came from this source. Returns null when the
     * disk cache does not cover every requested scope -- only a full disk hit answers
     * without downloading. The raw scope JSON is preserved.
     */
    private fun promote(cached: ConfigurationFetchAnswer, scopes: List<String>): ConfigurationFetchAnswer? {
        val nowSeconds = dateProvider.nowUnixSeconds
        val scopesList = mutableListOf<ConfigScope>()
        for (name in scopes) {
            // The first scope missing from disk abandons the whole promotion, so partial disk hits
            // never mix with downloads.
            val existed = cached.scopes.firstOrNull { it.scopeName == name } ?: return null
            val promoted = ConfigScope(
                scopeName = name,
                rawScopeJson = existed.rawScopeJson,
                source = source,
                savedAt = epochMillisFromUnixSeconds(nowSeconds),
            )
            // The content already comes from disk.
            promoted.alreadyPersisted = true
            scopesList += promoted
        }
        return ConfigurationFetchAnswer(scopes = scopesList)
    }

    /**
     * Maps a parsed answer to a fetch outcome: a failure is returned as is; otherwise one
     * scope per requested name found in the configurations, and an error per missing name.
     */
    private fun outcome(answer: Answer, scopes: List<String>): ConfigurationFetchAnswer {
        // A failure short-circuits, and no per-scope errors are added.
        answer.failure?.let { return it }
        // No failure and no configurations gives an answer with neither scopes nor errors.
        val configurations = answer.configurations ?: return ConfigurationFetchAnswer()
        val nowSeconds = dateProvider.nowUnixSeconds

        val scopesList = mutableListOf<ConfigScope>()
        val errors = mutableListOf<ConfigurationError>()
        for (name in scopes) {
            val rawScope = configurations.get(name)?.let(ConfigurationJson::text)
            // A missing scope is reported per name while the found ones are still served, so one
            // answer can carry both scopes and errors.
            if (rawScope == null) {
                errors += ConfigurationError(
                    errorType = "ScopeNotFoundOnRemote",
                    message = "Scope not found on getConfigurations response: '$name'",
                    scopeName = name,
                    provider = source.wireName,
                )
            } else {
                ConfigurationLog.d("Got scope '$name' from the remote source ${source.wireName}")
                scopesList += ConfigScope(
                    scopeName = name,
                    rawScopeJson = rawScope,
                    source = source,
                    savedAt = epochMillisFromUnixSeconds(nowSeconds),
                )
            }
        }
        return ConfigurationFetchAnswer(scopes = scopesList, errors = errors)
    }

    /**
     * Parses an HTTP response into an [Answer]: transport errors, missing bodies, bodies
     * that fail to deserialize or are not an object become failures; otherwise the optional
     * `configUrl` and `configurations` are read.
     */
    private fun parse(response: NetworkingResponse, scopes: List<String>): Answer {
        // A single requested scope is named in errors; two or more use "UnspecifiedScope".
        val scopeName = if (scopes.size == 1) scopes[0] else "UnspecifiedScope"
        val bodyText = response.body?.toString(Charsets.UTF_8)

        // A transport error wins over any body. With no body text it is reported as unreachable;
        // otherwise the body is decoded as an API error.
        response.errorMessage?.let { errorMessage ->
            if (bodyText.isNullOrEmpty()) {
                return failedAnswer(
                    ConfigurationError(
                        errorType = "InternetNotReachable",
                        message = "Request failed. Exception: No RawData available, probably internet isn't reachable: $errorMessage",
                        scopeName = scopeName,
                        provider = source.wireName,
                    ),
                )
            }

            // Decode the remote error body into the shared API error shape, recording its actual text.
            val remote = ConfigurationApiError.decode(bodyText, errorMessage)
            return failedAnswer(
                ConfigurationError(
                    errorType = "RemoteRequestFailed",
                    message = "Request failed. Exception: ${remote.getText()}",
                    scopeName = scopeName,
                    provider = source.wireName,
                ),
            )
        }

        // No error message and no body is a bad response, not a deserialization failure.
        if (bodyText == null) return Answer(decoded = false, configUrl = null, configurations = null, failure = badResponse(scopeName))

        // The `return` inside `getOrElse` leaves `parse` itself, since the lambda is inlined.
        val parsed = runCatching { JsonParser.parseString(bodyText) }
            .getOrElse { error ->
                return failedAnswer(
                    ConfigurationError(
                        errorType = "DeserializationFailedOnRemote",
                        message = "Deserialization failed: ${error.message}",
                        scopeName = scopeName,
                        provider = source.wireName,
                    ),
                )
            }

        // The body must be an object.
        if (parsed !is JsonObject) {
            return failedAnswer(
                ConfigurationError(
                    errorType = "DeserializationFailedOnRemote",
                    message = "Deserialization failed: the response is not an object.",
                    scopeName = scopeName,
                    provider = source.wireName,
                ),
            )
        }

        // A JSON `null` or an object for `configUrl` is not a `JsonPrimitive` and reads as no URL.
        val configUrl = (parsed["configUrl"] as? JsonPrimitive)?.asString

        // `configurations` is optional: an explicit `null` counts as absent; any other
        // non-object value is a bad response.
        val configurationsElement = parsed["configurations"]
        // Example: `"configurations": []` yields decoded = false. Because of this, a `configUrl`
        // sent alongside it is never followed, and the bad response is served.
        if (
            configurationsElement != null &&
            configurationsElement !is JsonNull &&
            configurationsElement !is JsonObject
        ) {
            return Answer(decoded = false, configUrl = null, configurations = null, failure = badResponse(scopeName))
        }

        val configurations = configurationsElement as? JsonObject
        // An absent or `null` `configurations` still counts as decoded, so the caller can act on
        // `configUrl`. The attached failure only surfaces when no URL is followed.
        return if (configurations == null) {
            // If configurations were not present, probably a config url.
            Answer(decoded = true, configUrl = configUrl, configurations = null, failure = badResponse(scopeName))
        } else {
            Answer(decoded = true, configUrl = configUrl, configurations = configurations, failure = null)
        }
    }

    private fun badResponse(scopeName: String): ConfigurationFetchAnswer =
        ConfigurationFetchAnswer.failed(
            ConfigurationError(
                errorType = "RemoteBadResponse",
                message = "No configurations were found on getConfigurations response.",
                scopeName = scopeName,
                provider = source.wireName,
            ),
        )

    /** Records a freshly downloaded configUrl against its request identity for later reuse. */
    private fun rememberUrl(
        configUrl: String,
        scopes: List<String>,
        outcome: ConfigurationFetchAnswer,
        arguments: ConfigurationFetchArguments,
    ) {
        // Only when every requested scope was downloaded: a reuse hit needs all of them
        // from the disk cache.
        if (arguments.saveToDiskDisabled || outcome.scopes.size != scopes.size) return
        // Stored in unix seconds from the same `dateProvider` that `isUrlCached` reads, so the TTL
        // comparison uses one clock.
        val entry = CachedUrl(url = configUrl, cachedAt = dateProvider.nowUnixSeconds)
        synchronized(cachedUrlsLock) {
            // The key sorts scopes, so ["b", "a"] and ["a", "b"] share the entry "a,b".
            cachedUrls[cachedUrlKey(scopes)] = entry
        }
    }

    /**
     * The request identity keying the configUrl memory cache: the config environment,
     * the player account and the sorted scope set.
     */
    private fun cachedUrlKey(scopes: List<String>) = CachedUrlKey(
        identity.environment,
        identity.playerAccountId,
        scopes.sorted().joinToString(","),
    )

    /**
     * Records how a fetch was served: the serving counter, and the `ConfigServed`
     * analytics event when a config URL was involved.
     */
    private fun reportServed(mode: String, configUrl: String?, scopes: List<String>) {
        // The counter is bumped for every mode. The analytics event is sent only when a config URL
        // took part, so "inline" is never sent as an event.
        configServingCounter?.add(1, mapOf("mode" to mode))
        configUrl ?: return
        analytics.send(
            "configuration:ConfigServed",
            mapOf("mode" to mode, "configUrl" to configUrl, "scopes" to scopes.joinToString(",")),
        )
    }

    /** Sends the GET request to the configuration API with the response mode header. */
    private fun sendConfigurationRequest(
        client: NetworkingInternal,
        query: List<ConfigurationFilter>,
        responseMode: String,
        completion: (NetworkingResponse) -> Unit,
    ) {
        val request = NetworkingRequest(
            HTTP_GET,
            "https://api.configuration.example/v1/configurations",
            query.map { NetworkingQueryParameter(it.name, it.values) },
            listOf(
                NetworkingRequestHeader(
                    "X-Config-Response",
                    listOf(responseMode),
                ),
            ),
        )
        client.send(
            request,
            {},
            {},
            completion,
        )
    }

    private companion object {
        val HTTP_GET: HttpMethod = HttpMethod.GET
    }
}
