package io.adn.sdk.internal.data.api.local

import android.content.SharedPreferences
import io.adn.sdk.internal.data.dto.RemoteInitConfigResponse
import io.adn.sdk.internal.domain.model.config.RemoteInitConfig
import kotlinx.serialization.json.Json

class RemoteInitConfigCacheDataSource(
    sharedPreferencesDataSource: SharedPreferencesDataSource,
    private val json: Json
) {

    private val preferences = sharedPreferencesDataSource.sharedPreferences

    fun getCachedConfig(): RemoteInitConfig? {
        // A missing key returns null without parsing.
        val rawConfig = preferences.getString("sdk_remote_init_config_json", null) ?: return null

        // Malformed or mismatched JSON also yields null rather than throwing, so a corrupt cache
        // is treated like no cache.
        return runCatching {
            json.decodeFromString<RemoteInitConfigResponse>(rawConfig)
        }.getOrNull()?.let { response ->
            RemoteInitConfig(
                debugEndpoint = response.de,
                bidToken = response.bte,
                trafficExchangeToken = response.tee,
                simulateDeviceId = response.sid,
                simulateEventId = response.eid,
                privacyToken = response.pte,
                persistedTokenStorageUnits = response.ptsu,
                networkConfigName = response.ncn
            )
        }
    }

}
