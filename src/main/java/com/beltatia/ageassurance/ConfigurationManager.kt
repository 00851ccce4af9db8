/*
 * Fetches the age-assurance SDK settings over HTTP GET and turns the JSON reply into an
 * AgeAssuranceConfig. fetchConfiguration builds the query URL from the current player id and
 * environment, runs on the IO dispatcher, parses the body and caches the result, which
 * getCachedConfig returns without a network call. The player id and cache are shared state guarded
 * by this instance's monitor, and setPlayerId clears the cache when the id changes.
 */
package com.beltatia.ageassurance

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import kotlin.io.readText
import kotlin.io.use

private const val TAG = "ConfigurationManager"

/**
 * Fetches age assurance SDK configuration from the Configuration Manager HTTP API.
 *
 * ## URL format
 * ```
 * <baseUrl>
 *   ?project=platform-admin
 *   &player_id=<playerId>
 *   &platform=android
 *   &environment=<environment>
 *   &configuration_scopes=age-assurance-sdk
 * ```
 */
class ConfigurationManager(
    playerId: String,
    private val environment: PlatformEnvironment = PlatformEnvironment.DEVELOPMENT,
    private val baseUrl: String = DEFAULT_BASE_URL
) : IConfigurationManager {

    /**
     * Converts a raw environment string with PlatformEnvironment.fromValue and keeps the default
     * base URL.
     */
    constructor(playerId: String, environment: String) : this(
        playerId,
        PlatformEnvironment.fromValue(environment)
    )

    companion object {
        private const val DEFAULT_BASE_URL =
            "https://config-api.example/v1/configurations"
    }

    private var playerId: String = playerId

    /**
     * Volatile because getCachedConfig reads it without taking the lock.
     */
    @Volatile
    private var cachedConfig: AgeAssuranceConfig? = null

    /**
     * Example: player p1, an environment whose value is dev and scope age-assurance-sdk give
     * baseUrl?project=platform-admin&player_id=p1&platform=android&environment=dev&configuration_scopes=age-assurance-sdk.
     */
    private fun buildURL(scopes: List<String>): String {
        val params = mutableListOf(
            "project=platform-admin",
            "player_id=$playerId",
            "platform=android",
            "environment=${environment.value}"
        )
        scopes.forEach { scope -> params.add("configuration_scopes=$scope") }
        return "$baseUrl?${params.joinToString("&")}"
    }

    private fun parseConfiguration(body: String): AgeAssuranceConfig {
        val root = JSONObject(body)
        // A body without a configurations object, or without an age-assurance-sdk section, yields
        // an all-false config with an empty allowlist instead of an error; unparseable JSON throws
        // and is wrapped by fetchConfiguration.
        val configurations = root.optJSONObject("configurations")
            ?: return AgeAssuranceConfig(forceAdIdSwap = false, skipAgeCheck = false, regionAllowlist = emptyList())
        val sdkSection = configurations.optJSONObject("age-assurance-sdk")
            ?: return AgeAssuranceConfig(forceAdIdSwap = false, skipAgeCheck = false, regionAllowlist = emptyList())
        return AgeAssuranceConfig(
            forceAdIdSwap = sdkSection.optBoolean("forceAdIdSwap", false),
            skipAgeCheck = sdkSection.optBoolean("skipAgeCheck", false),
            regionAllowlist = sdkSection.optJSONArray("regionAllowlist")?.let { regions ->
                (0 until regions.length()).mapNotNull { i ->
                    val region = regions.optJSONObject(i) ?: return@mapNotNull null
                    // Entries that are not objects or lack a non-empty country are dropped, and an
                    // empty region becomes null: [{country:US,region:CA},{region:X}] gives just
                    // Region(US, CA).
                    val country = region.optString("country", "")
                    if (country.isEmpty()) return@mapNotNull null
                    val subdivision = region.optString("region", "")
                    Region(country, subdivision.ifEmpty { null })
                }
            } ?: emptyList()
        )
    }

    override suspend fun fetchConfiguration(): AgeAssuranceConfig = withContext(Dispatchers.IO) {
        // Snapshot of the id this request is for, compared again before caching.
        val requestPlayerId = synchronized(this@ConfigurationManager) { playerId }
        val urlString = buildURL(listOf("age-assurance-sdk"))
        val url = URL(urlString)
        val connection = url.openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "GET"
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000

            val responseCode = connection.responseCode
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw ConfigurationException("HTTP $responseCode: ${connection.responseMessage}")
            }

            val responseBody = connection.inputStream.bufferedReader().use { it.readText() }
            val config = parseConfiguration(responseBody)
            // Caches only if setPlayerId did not change the id mid-request, so one player's config
            // is never stored for another.
            synchronized(this@ConfigurationManager) {
                if (playerId == requestPlayerId) {
                    cachedConfig = config
                }
            }
            config
        } catch (e: ConfigurationException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Failed to fetch configuration: ${e.message}")
            throw ConfigurationException("Configuration request failed", e)
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Null until a fetch succeeds, and again after the player id changes.
     */
    override fun getCachedConfig(): AgeAssuranceConfig? = cachedConfig

    @Synchronized
    override fun setPlayerId(playerId: String) {
        if (this.playerId != playerId) {
            this.playerId = playerId
            cachedConfig = null
        }
    }
}
