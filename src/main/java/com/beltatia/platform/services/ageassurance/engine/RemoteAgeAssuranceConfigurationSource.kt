package com.beltatia.platform.services.ageassurance.engine

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.networking.HttpMethod
import com.beltatia.platform.api.networking.Networking
import com.beltatia.platform.api.networking.NetworkingError
import com.beltatia.platform.api.networking.NetworkingQueryParameter
import com.beltatia.platform.api.networking.NetworkingRequest
import com.beltatia.platform.api.networking.NetworkingResponse
import com.beltatia.platform.services.ageassurance.PlatformAgeAssuranceLog
import org.json.JSONArray
import org.json.JSONObject

/**
 * Fetches the `age-assurance-sdk` configuration scope from the configuration service and
 * maps it to an [AgeAssuranceConfiguration].
 */
internal class RemoteAgeAssuranceConfigurationSource(
    private val networking: Networking,
    playerId: String,
    environment: String,
    private val baseUrl: String = DEFAULT_BASE_URL
) : AgeAssuranceConfigurationSource {

    /** Last configuration parsed successfully; cleared when the Player ID changes. */
    @Volatile
    private var cached: AgeAssuranceConfiguration? = null

    /**
     * Set once at construction; unlike the Player ID, it cannot change later.
     */
    private val environment = ageAssuranceEnvironmentOf(environment)

    /**
     * Volatile so fetch sees the latest ID without taking the lock that setPlayerId holds.
     */
    @Volatile
    private var playerId: String = playerId

    /**
     * Fetches the configuration for the current Player ID. Invoke [completion] once the fetch settles.
     */
    override fun fetch(completion: (Outcome<AgeAssuranceConfiguration, AgeAssuranceConfigurationException>) -> Unit) {
        // The Player ID is read here, so a change after this point does not affect this request.
        val requestedPlayerId = playerId
        val request = NetworkingRequest(
            method = HttpMethod.GET,
            url = baseUrl,
            queryParameters = listOf(
                NetworkingQueryParameter("project", listOf("platform-admin")),
                NetworkingQueryParameter("player_id", listOf(requestedPlayerId)),
                NetworkingQueryParameter("platform", listOf("android")),
                NetworkingQueryParameter("environment", listOf(environment)),
                NetworkingQueryParameter("configuration_scopes", listOf(SCOPE)),
            ),
            options = ageAssuranceRequestOptions()
        )
        networking.send(request) { outcome ->
            val result = synchronized(this@RemoteAgeAssuranceConfigurationSource) {
                val previous = cached
                // A response for an earlier Player ID does not replace the cache.
                outcome.toConfiguration().also { if (playerId != requestedPlayerId) cached = previous }
            }
            completion(result)
        }
    }

    override fun getCached(): AgeAssuranceConfiguration? = cached

    /**
     * Updates the Player ID used by later fetches and clears the cached configuration when it changes.
     */
    @Synchronized
    override fun setPlayerId(playerId: String) {
        // The same ID keeps the cached configuration.
        if (this.playerId == playerId) return
        this.playerId = playerId
        cached = null
    }

    /**
     * Maps a networking outcome onto a configuration [Outcome]: an HTTP 200 body parses into the
     * `age-assurance-sdk` scope, while any other status or failure surfaces as an
     * "HTTP {code}: {message}" / request-failed error.
     */
    private fun Outcome<NetworkingResponse, NetworkingError>.toConfiguration():
        Outcome<AgeAssuranceConfiguration, AgeAssuranceConfigurationException> =
        when (this) {
            is Outcome.Success -> {
                val response = value
                // Only exactly 200 counts as success; any other status, including other 2xx codes,
                // fails and leaves the cache untouched.
                if (response.statusCode != HTTP_OK) {
                    Outcome.Failure(
                        AgeAssuranceConfigurationException(
                            "HTTP ${response.statusCode}: ${response.errorMessage.orEmpty()}"
                        )
                    )
                } else {
                    try {
                        // A null body becomes "", which JSONObject rejects, so it fails like
                        // malformed JSON. The cache is replaced only after a parse succeeds.
                        Outcome.Success(parseConfiguration(response.body?.toString(Charsets.UTF_8) ?: "")
                            .also { cached = it })
                    } catch (e: Exception) {
                        // Unlike transport failures, parse failures attach their cause to the
                        // exception.
                        PlatformAgeAssuranceLog.e("Failed to fetch configuration: ${e.message}", e)
                        Outcome.Failure(
                            AgeAssuranceConfigurationException("Configuration request failed", e)
                        )
                    }
                }
            }
            is Outcome.Failure -> Outcome.Failure(error.toException())
        }

    /**
     * Translates a [NetworkingError] into a configuration exception. Only `Http` has a message
     * (`"HTTP {code}: {message}"`); every other failure logs its description and surfaces as a bare
     * "Configuration request failed" — the reason is never attached to the exception.
     */
    private fun NetworkingError.toException(): AgeAssuranceConfigurationException =
        when (this) {
            is NetworkingError.Http ->
                AgeAssuranceConfigurationException("HTTP ${statusCode}: ${message}")
            else -> {
                PlatformAgeAssuranceLog.e("Failed to fetch configuration: ${message}")
                AgeAssuranceConfigurationException("Configuration request failed")
            }
        }

    private fun parseConfiguration(body: String): AgeAssuranceConfiguration {
        // A missing "configurations" object or scope section is still a success: every flag is
        // off, the allowlist is empty, and that result is cached.
        val configurations = JSONObject(body).optJSONObject("configurations")
            ?: return AgeAssuranceConfiguration(
                forceAdIdSwap = false,
                skipAgeCheck = false,
                regionAllowlist = emptyList()
            )
        val section = configurations.optJSONObject(SCOPE)
            ?: return AgeAssuranceConfiguration(
                forceAdIdSwap = false,
                skipAgeCheck = false,
                regionAllowlist = emptyList()
            )

        return AgeAssuranceConfiguration(
            forceAdIdSwap = section.optBoolean("forceAdIdSwap", false),
            skipAgeCheck = section.optBoolean("skipAgeCheck", false),
            regionAllowlist = parseRegionAllowlist(section.optJSONArray("regionAllowlist"))
        )
    }

    private fun parseRegionAllowlist(array: JSONArray?): List<Region> {
        if (array == null) return emptyList()
        val regions = mutableListOf<Region>()
        // Entry order and duplicates are kept. Non-object entries and entries without a country
        // are skipped.
        for (i in 0 until array.length()) {
            val entry = array.optJSONObject(i) ?: continue
            val country = entry.optString("country", "")
            if (country.isEmpty()) continue
            val regionName = entry.optString("region", "")
            // An empty region becomes null, meaning the whole country.
            regions.add(Region(country = country, region = regionName.takeIf { it.isNotEmpty() }))
        }
        return regions
    }

    private companion object {
        /** Default configuration endpoint; overridable per instance via the constructor. */
        const val DEFAULT_BASE_URL =
            "https://config.example/v1/configurations"

        const val HTTP_OK = 200

        /** Scope key inside the response's `configurations` object. */
        private const val SCOPE = "age-assurance-sdk"
    }
}
