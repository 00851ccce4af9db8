package com.beltatia.ageassurance.configuration

import android.util.Log

import com.beltatia.ageassurance.AgeAssuranceConfig
import com.beltatia.ageassurance.ConfigurationException
import com.beltatia.ageassurance.IConfigurationManager
import com.beltatia.ageassurance.PlatformEnvironment
import com.beltatia.ageassurance.Region

import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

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
    private val playerId: String,
    private val environment: PlatformEnvironment = PlatformEnvironment.DEVELOPMENT,
    private val baseUrl: String = DEFAULT_BASE_URL
) : IConfigurationManager {

    constructor(playerId: String, environment: String) : this(
        playerId,
        PlatformEnvironment.fromValue(environment)
    )

    companion object {
        private const val DEFAULT_BASE_URL =
            "https://config-api.example/v1/configurations"
    }

    /**
     * Volatile so a config written on an IO thread is visible to readers on other threads. It is
     * set only after a successful parse, so a failed fetch keeps the previous value.
     */
    @Volatile
    override var cachedConfig: AgeAssuranceConfig? = null
        private set

    /**
     * Runs on the IO dispatcher because the connection blocks while connecting and reading.
     */
    override suspend fun fetchConfiguration(): AgeAssuranceConfig = withContext(Dispatchers.IO) {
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

            val json = connection.inputStream.bufferedReader().use { it.readText() }
            val config = parseConfiguration(json)
            cachedConfig = config
            return@withContext config
        } catch (e: ConfigurationException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Failed to fetch configuration: ${e.message}")
            // Any other failure, including malformed JSON from parseConfiguration, becomes a
            // ConfigurationException with the cause attached.
            throw ConfigurationException("Configuration request failed", e)
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Each scope becomes its own repeated parameter, so one scope yields a single
     * configuration_scopes=age-assurance-sdk entry.
     */
    private fun buildURL(scopes: List<String>): String {
        val queryParams = buildList {
            add("project=platform-admin")
            add("player_id=$playerId")
            add("platform=android")
            add("environment=${environment.value}")
            scopes.forEach { scope -> add("configuration_scopes=$scope") }
        }
        return "$baseUrl?${queryParams.joinToString("&")}"
    }

    private fun parseConfiguration(json: String): AgeAssuranceConfig {
        val root = JSONObject(json)
        // A missing configurations or SDK section yields defaults (both flags false, empty
        // allowlist) rather than an error.
        val configurations = root.optJSONObject("configurations")
            ?: return AgeAssuranceConfig(false, false, emptyList())
        val sdk = configurations.optJSONObject("age-assurance-sdk")
            ?: return AgeAssuranceConfig(false, false, emptyList())

        val forceAdIdSwap = sdk.optBoolean("forceAdIdSwap", false)
        val skipAgeCheck = sdk.optBoolean("skipAgeCheck", false)

        val allowlistArray = sdk.optJSONArray("regionAllowlist")
        // Non-object entries and entries without a country are dropped, and an empty region
        // becomes null.
        val regionAllowlist = if (allowlistArray != null) {
            (0 until allowlistArray.length()).mapNotNull { i ->
                val obj = allowlistArray.optJSONObject(i) ?: return@mapNotNull null
                val country = obj.optString("country", "")
                if (country.isEmpty()) return@mapNotNull null
                val region = obj.optString("region", "").ifEmpty { null }
                Region(country, region)
            }
        } else {
            emptyList()
        }

        return AgeAssuranceConfig(forceAdIdSwap, skipAgeCheck, regionAllowlist)
    }
}
