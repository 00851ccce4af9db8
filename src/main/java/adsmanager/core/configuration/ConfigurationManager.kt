package adsmanager.core.configuration

import adsmanager.core.api.IPlatformWrapper
import adsmanager.core.api.IWildAdsMetadata
import adsmanager.core.api.LogLevel
import adsmanager.core.internal.IMemoryMonitor
import adsmanager.core.telemetry.AdsTelemetry
import adsmanager.core.telemetry.NoOpAdsTelemetry
import adsmanager.core.telemetry.TelemetryErrorCode
import adsmanager.core.utils.DeviceFormFactor
import adsmanager.core.utils.WildAdsDeviceInfo
import adsmanager.core.utils.WildLogger
import android.content.Context
import android.os.Build
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

private const val REQUEST_TIMEOUT_SECONDS = 15L
/**
 * Renaming either stored name leaves data saved under the old one unreachable.
 */
private const val PREFS_NAME = "app_prefs"
private const val KEY_ACTIVATION_DATE = "activation_date"

/**
 * Network entry point for fetching ads SDK configuration from the configuration API.
 *
 * Builds the GET URL from device metadata, fetches JSON from the config API, deserializes
 * per-type, and keeps an in-memory cache with a persistent disk mirror at
 * app-files/com.wildlife.platform.remoteconfigsdk.cache/.
 */
internal class ConfigurationManager(
    private val context: Context,
    private val platformWrapper: IPlatformWrapper,
    private val telemetry: AdsTelemetry = NoOpAdsTelemetry,
    private val memoryMonitor: IMemoryMonitor?,
) : IConfigurationManager {

    private var metadata: IWildAdsMetadata? = null

    override fun setMetadata(metadata: IWildAdsMetadata) {
        this.metadata = metadata
    }

    internal var baseURL: String = "https://config.example/v1/configurations"

    // Set in initialize(); used when building every fetch URL.
    private var playerId: String = ""

    private var projectId: String = ""

    private var environment: String = ""

    private val deviceForm: String by lazy { DeviceFormFactor.label(context) }

    override fun updatePlayerId(playerId: String) {
        this.playerId = playerId
        // Each call starts an independent coroutine. Overlapping fetches can finish in any order,
        // and the last cache write wins.
        CoroutineScope(Dispatchers.IO).launch {
            // Refresh the pre-cached scopes for the new player; failures are not fatal here.
            try {
                // Unlike startPreCaching, there is no empty check here, so an empty list still
                // sends a request with no scopes.
                fetchFromNetwork(preCacheConfigs)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The client is built once, on first use, so changes to requestTimeoutSeconds after the first
     * fetch have no effect. callTimeout bounds the whole call, including reading the body.
     */
    private val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .callTimeout(requestTimeoutSeconds, TimeUnit.SECONDS)
            .build()
    }

    private suspend fun Call.await(): Response =
        suspendCancellableCoroutine { continuation ->
            enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    continuation.resume(response)
                }
                override fun onFailure(call: Call, e: IOException) {
                    if (continuation.isCancelled) return
                    continuation.resumeWithException(e)
                }
            })
            // Cancelling the coroutine cancels the HTTP call. OkHttp then reports the cancellation
            // through onFailure, which the isCancelled check above ignores.
            continuation.invokeOnCancellation {
                try { cancel() } catch (_: Exception) {}
            }
        }

    private val json = Json { ignoreUnknownKeys = true }

    // Per-request timeout
    internal var requestTimeoutSeconds: Long = REQUEST_TIMEOUT_SECONDS

    private val cacheDirectoryName = "com.wildlife.platform.remoteconfigsdk.cache"

    private val cacheDirectory: File = File(context.filesDir, cacheDirectoryName).also {
        if (!it.exists()) it.mkdirs()
    }

    // In-memory cache keyed by scope name, guarded by cacheLock. Stored as Any because T is a
    // class parameter; callers cast back.
    private val cache: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
    private val cacheLock = ReentrantReadWriteLock()

    // Config types loaded from disk and pre-fetched at initialize().
    internal var preCacheConfigs: List<Class<*>> = emptyList()

    override fun setConfigParams(params: Map<String, String>) { configParams = params }

    /**
     * Volatile so that fetches on IO threads see the latest map. The map is only ever replaced
     * whole, never mutated.
     */
    @Volatile private var configParams: Map<String, String> = emptyMap()

    @Suppress("UNCHECKED_CAST")
    override suspend fun <T : Any> getCachedConfig(configClass: Class<T>): T? {
        val scopeName = getScopeName(configClass)
        // The disk mirror is re-read on every call and replaces the in-memory entry when it
        // decodes. A missing or undecodable file leaves the current entry in place.
        loadFromDisk(listOf(configClass))
        // as? yields null rather than throwing when the cached object is of another type.
        cacheLock.read { return cache[scopeName] as? T }
    }

    // --- Startup cache ---

    internal fun startPreCaching(configs: List<Class<*>>) {
        if (configs.isEmpty()) return
        CoroutineScope(Dispatchers.IO).launch {
            // Best effort; getConfig falls back to defaults when nothing was cached.
            try {
                fetchFromNetwork(configs)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Fetches the config from the network and returns it from the cache. Throws on failure.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun <T : Any> fetchConfig(configClass: Class<T>): T {
        // Can throw NetworkError, NotFound, NoData, ApiResponseError or DecodingError. Unlike
        // getConfig, no default is substituted.
        fetchFromNetwork(listOf(configClass))

        return cacheLock.read {
            cache[getScopeName(configClass)] as? T
        } ?: throw ConfigError.ApiResponseError("Config not found in response for scope: ${getScopeName(configClass)}")
    }

    /**
     * Return config from cache, or fetch fresh if absent.
     *
     * On any failure (whether a network error or parse failure), we do NOT throw — a default
     * config is cached and returned instead.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T : Any> getConfig(configClass: Class<T>): T {
        val scopeName = getScopeName(configClass)

        // The return inside the inline read block returns from getConfig itself.
        cacheLock.read { (cache[scopeName] as? T)?.let { return it } }

        try {
            fetchFromNetwork(listOf(configClass))
        } catch (e: ConfigError.NetworkError) {
            WildLogger.log("[Config] network error; using the default configuration reason=${e.message}", LogLevel.WARNING)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            WildLogger.log("[Config] unexpected error; using the default configuration reason=${e.message}", LogLevel.WARNING)
        }

        // The cache is checked again because the fetch may have thrown after other scopes were
        // stored, or returned without this scope.
        cacheLock.read { (cache[scopeName] as? T)?.let { return it } }

        // Cache the default so later calls get the same instance without a network attempt.
        val defaultConfig = createDefaultConfig(configClass)
        // A later successful fetchFromNetwork for this scope replaces the cached default.
        cacheLock.write { cache[scopeName] = defaultConfig }
        return defaultConfig
    }

    private fun <T : Any> createDefaultConfig(configClass: Class<T>): T {
        WildLogger.log("[Config] creating the default configuration scope=${configClass.simpleName}", LogLevel.WARNING)
        @Suppress("UNCHECKED_CAST")
        return when (configClass.simpleName) {
            "WildAdsConfig" -> WildAdsConfig(true) as T
            "WildMediationConfig" -> try {
                // WildMediationConfig is not referenced directly; its Companion.DEFAULT is read
                // via reflection.
                val companionClass = Class.forName("adsmanager.core.configuration.WildMediationConfig")
                val companionField = companionClass.getDeclaredField("Companion")
                val companion = companionField.get(null)
                val defaultField = companionClass.getDeclaredField("DEFAULT").apply { isAccessible = true }
                defaultField.get(companion) as T
            } catch (e: Exception) {
                // createDefaultConfig runs outside getConfig's try, so this error propagates to
                // getConfig's caller.
                throw ConfigError.DecodingError(Exception("Failed to create default WildMediationConfig: ${e.message}"))
            }
            else -> throw ConfigError.DecodingError(Exception("Unsupported config type: ${configClass.simpleName}"))
        }
    }

    /**
     * Stores the request identity, warms the cache from disk and starts pre-caching in the
     * background.
     */
    override suspend fun initialize(
        projectId: String,
        environment: String,
        playerId: String,
        preCacheConfigs: List<Class<*>>,
    ) {
        this.projectId = projectId
        this.environment = environment
        this.playerId = playerId
        this.preCacheConfigs = preCacheConfigs

        // The disk load finishes before initialize returns. The network fetch runs in the
        // background afterwards and overwrites these entries when it succeeds.
        loadFromDisk(preCacheConfigs)
        startPreCaching(preCacheConfigs)
    }

    // MARK: - URL building

    /**
     * Build the fetch URL for the supplied scopes — query params populated from device
     * metadata plus configuration scopes plus ads metadata from the supplied metadata.
     */
    private suspend fun buildURL(scopes: List<String>): String {
        val params = mutableListOf<String>()
        val deviceInfo = WildAdsDeviceInfo.getInstance(context)

        params.add("project=${projectId}")
        params.add("client_version=1.23.0-rc.3")
        params.add("player_id=$playerId")
        params.add("platform=android")
        params.add("environment=$environment")
        params.add("device_type=${deviceInfo.deviceType()}")
        params.add("device_model=${deviceInfo.deviceModel()}")
        params.add("device_form=$deviceForm")
        params.add("region=${deviceInfo.regionCode()}")
        params.add("timezone=${deviceInfo.timeZoneName()}")
        params.add("device_language=${deviceInfo.languageCode()}")
        params.add("game_version=${deviceInfo.appVersion()}")
        params.add("os_version=${deviceInfo.systemVersion()}")
        params.add("build_number=${deviceInfo.appBuildNumber()}")
        params.add("session_count=${platformWrapper.sessionCount}")
        params.add("connection_type=${deviceInfo.connectionType()}")
        params.add("activate_date_timestamp=${platformWrapper.activateDateTimestamp}")
        params.add("platform_type=PLATFORM_TYPE_DEVICE")
        params.add("fiu=${platformWrapper.firstInstallId}")
        // With no metadata set, paying_user is sent as false and no ads_metadata_ parameters are
        // added.
        params.add("paying_user=${metadata?.payingUser ?: false}")
        params.add("has_ad_id=${deviceInfo.hasAdvertisingId()}")
        // The parameter is omitted entirely when no memoryMonitor was supplied.
        memoryMonitor?.let {
            params.add("system_memory_size=${it.getDeviceMemoryMB().third}")
        }

        // Each scope becomes its own repeated parameter, e.g.
        // configuration_scopes=ads-sdk&configuration_scopes=wild-mediation.
        scopes.forEach { params.add("configuration_scopes=$it") }

        metadata?.toDictionary()?.forEach { (key, value) ->
            params.add("ads_metadata_$key=$value")
        }

        // Overrides are applied last, so they see the complete parameter list, scopes and metadata
        // included.
        // Base values are encoded here; applyConfigParamOverrides encodes the override values itself.
        val finalParams = applyConfigParamOverrides(params.map { encodeParamValue(it) }, configParams)

        return "$baseURL?${finalParams.joinToString("&")}"
    }

    private fun encodeParamValue(param: String): String {
        val idx = param.indexOf('=')
        if (idx < 0) return param
        return param.substring(0, idx + 1) + URLEncoder.encode(param.substring(idx + 1), "UTF-8")
    }

    /**
     * Extract the distinct query-parameter names from a built URL, for the
     * `[Config] fetching` log, so that no parameter values are logged.
     */
    private fun queryParamNames(url: String): String {
        // Example: "…?project=p&configuration_scopes=a&configuration_scopes=b" gives
        // "project,configuration_scopes". With no '?', the query is "", and the empty name is
        // filtered out, so the result is "".
        val query = url.substringAfter('?', "")
        return query.split('&')
            .mapNotNull { it.substringBefore('=', missingDelimiterValue = it).takeIf(String::isNotEmpty) }
            .distinct()
            .joinToString(",")
    }

    /**
     * Fetches the given config types in a single request, deserializes each scope, mirrors it
     * to disk and stores it in the cache.
     */
    internal suspend fun fetchFromNetwork(configTypes: List<Class<*>>) {
        val scopeNames = configTypes.map { getScopeName(it) }
        val url = buildURL(scopeNames)
        // Only parameter names are logged; the full URL carries per-player values.
        WildLogger.log(
            "[Config] fetching scopes=$scopeNames params=${queryParamNames(url)}",
            LogLevel.INFO
        )

        val request = Request.Builder().url(url).build()
        val call: Call = httpClient.newCall(request)
        // kotlinx.coroutines.CancellationException is an alias of this class, so coroutine
        // cancellation is rethrown here rather than wrapped.
        val response: Response = try {
            call.await()
        } catch (e: CancellationException) {
            // Cancellation propagates as-is instead of being wrapped in a NetworkError.
            throw e
        } catch (e: Exception) {
            // Only the exception class name is logged, not its message.
            WildLogger.log("[Config] fetch failed reason=${e.javaClass.simpleName}", LogLevel.ERROR)
            throw ConfigError.NetworkError(e)
        }
        // A 404 naming a missing project or scope throws NotFound without a telemetry report.
        // Every other non-2xx status is reported and then thrown as NetworkError.
        if (!response.isSuccessful) {
            val body = try {
                call.readBody(response) ?: "No error body"
            } catch (e: IOException) {
                "unreadable: $e"
            }
            // A 404 whose message names a missing project or scope is reported as NotFound.
            val missingConfigCode = missingConfigCode(response.code, body)
            if (missingConfigCode != null) {
                WildLogger.log(
                    "[Config] configuration does not exist cm_error=$missingConfigCode scopes=$scopeNames",
                    LogLevel.ERROR,
                )
                throw ConfigError.NotFound(missingConfigCode)
            }
            WildLogger.log(
                "[Config] fetch failed http_status=${response.code} reason=${response.message}",
                LogLevel.ERROR,
            )
            telemetry.reportError(
                TelemetryErrorCode.CONFIG_API_RESPONSE_ERROR,
                "config fetch returned HTTP ${response.code}",
            )
            throw ConfigError.NetworkError(Exception("Invalid response code from Configuration Manager: HTTP ${response.code}: ${response.message}. Body: $body"))
        }

        val bodyString = try {
            call.readBody(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            WildLogger.log("Failed to read ads config response: $e", LogLevel.ERROR)
            throw ConfigError.NetworkError(e)
        }
        // A null body throws NoData outside the decode try below, so it is not reported as a
        // decode failure.
        if (bodyString == null) {
            throw ConfigError.NoData
        }

        try {
            val root = json.parseToJsonElement(bodyString).jsonObject
            val configsObj = root["configurations"]?.jsonObject
                ?: throw ConfigError.ApiResponseError("Missing 'configurations' key")

            for (type in configTypes) {
                val scopeName = getScopeName(type)
                // A scope absent from the response is skipped, and its cache entry is left as it
                // was. fetchConfig then throws ApiResponseError, and getConfig falls back to the
                // default.
                val scopeJson = configsObj[scopeName] ?: continue
                // The scope is re-encoded on its own, so the exact text that is decoded is also
                // the text mirrored to disk.
                val scopeJsonString = json.encodeToString(JsonElement.serializer(), scopeJson)
                val decoded = deserializeConfig(type, scopeJsonString)
                // Atomic write: write to the disk mirror so the next launch is warm.
                try {
                    writeAtomically(fileURL(scopeName), scopeJsonString)
                } catch (e: Exception) {
                    WildLogger.log("[Config] failed to write to disk scope=$scopeName reason=${e.message}", LogLevel.WARNING)
                }
                // Scopes are committed one by one. If a later scope fails to decode, the earlier
                // ones stay cached and on disk while the error is thrown.
                cacheLock.write { cache[scopeName] = decoded }
            }
        } catch (e: Exception) {
            // ConfigError subclasses pass through unchanged, including DecodingError from
            // deserializeConfig and ApiResponseError for a missing key. Every other exception is
            // wrapped as DecodingError.
            val configError = if (e is ConfigError) e else ConfigError.DecodingError(e)
            telemetry.reportError(TelemetryErrorCode.CONFIG_DECODE_FAILED, "config decode failed " + ConfigDecodeReason.of(configError), configError)
            throw configError
        }
    }

    /**
     * Returns the error code of a 404 body whose `message` names a missing configuration scope
     * or project, or null for any other response.
     */
    private fun missingConfigCode(httpStatus: Int, errorBody: String): String? {
        if (httpStatus != 404) return null
        val message = runCatching {
            json.parseToJsonElement(errorBody).jsonObject["message"]?.jsonPrimitive?.content
        }.getOrNull()
        // Only these two exact messages count. Any other 404 body, or one that is not JSON, takes
        // the generic failure path.
        return if (message != null && setOf("ConfigurationScopeDoesNotExist", "ProjectDoesNotExist").contains(message)) {
            message
        } else {
            null
        }
    }

    private suspend fun Call.readBody(response: Response): String? = coroutineScope {
        val call = this@readBody
        // Abort the underlying call if the read is cancelled.
        coroutineContext.job.invokeOnCompletion { cause -> if (cause != null) call.cancel() }
        response.body?.string()
    }

    /**
     * Other classes map to their lowercased simple name, but deserializeConfig and
     * createDefaultConfig reject them.
     */
    private fun getScopeName(configClass: Class<*>): String = when (configClass.simpleName) {
        "WildAdsConfig" -> "ads-sdk"
        "WildMediationConfig" -> "wild-mediation"
        else -> configClass.simpleName.lowercase()
    }

    @Suppress("UNCHECKED_CAST")
    @Throws(ConfigError.DecodingError::class)
    private fun <T : Any> deserializeConfig(configClass: Class<T>, jsonString: String): T {
        return try {
            when (configClass.simpleName) {
                "WildAdsConfig" -> json.decodeFromString(WildAdsConfig.serializer(), jsonString) as T
                "WildMediationConfig" -> {
                    // Looks up Companion.serializer() via reflection, same as createDefaultConfig.
                    val companionClass = Class.forName("adsmanager.core.configuration.WildMediationConfig")
                    val companion = companionClass.getDeclaredField("Companion").get(null)
                    val serializerMethod = companion.javaClass.getMethod("serializer")
                    val serializer = serializerMethod.invoke(companion) as KSerializer<Any>
                    json.decodeFromString(serializer, jsonString) as T
                }
                else -> throw ConfigError.DecodingError(Exception("Unsupported config type: ${configClass.simpleName}"))
            }
        } catch (e: Exception) {
            WildLogger.log(
                "[Config] failed to deserialize scope=${getScopeName(configClass)} ${ConfigDecodeReason.of(e)}",
                LogLevel.ERROR,
            )
            throw ConfigError.DecodingError(e)
        }
    }

    @Suppress("DEPRECATION")
    private fun getAppBuildNumber(): String {
        // "1" is returned whenever the package lookup throws.
        var buildNumber = "1"
        try {
            // longVersionCode exists from API 28. Older releases only have the int versionCode.
            buildNumber = if (Build.VERSION.SDK_INT >= 28) {
                context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode.toString()
            } else {
                context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
            }
        } catch (e: Exception) {
        }
        return buildNumber
    }

    // MARK: - Disk mirror

    private fun fileURL(scopeName: String): File = File(cacheDirectory, "$scopeName.json")

    @Throws(IOException::class)
    private fun writeAtomically(target: File, content: String) {
        val tmp = File(target.parentFile, target.name + ".tmp")
        tmp.writeText(content)
        // If the rename fails, the content is written straight to the target, so that path is not
        // atomic. The temp file is deleted afterwards.
        if (!tmp.renameTo(target)) {
            target.writeText(content)
            tmp.delete()
        }
    }

    private fun loadFromDisk(configs: List<Class<*>>) {
        for (configClass in configs) {
            val scopeName = getScopeName(configClass)
            val file = fileURL(scopeName)
            // A scope with no mirror file is skipped, and its cache entry stays untouched.
            if (!file.exists()) continue
            // Best-effort warming only; a failure here leaves the cache untouched.
            try {
                val content = file.readText()
                val decoded = deserializeConfig(configClass, content)
                cacheLock.write { cache[scopeName] = decoded }
            } catch (e: ConfigError.DecodingError) {
                // deserializeConfig has already logged the failure.
            } catch (e: Exception) {
                WildLogger.log("[Config] could not load from disk scope=$scopeName ${ConfigDecodeReason.of(e)}", LogLevel.WARNING)
            }
        }
    }
}
