/*
 * Reads the remote init config cached as JSON in the SDK's shared preferences and maps the
 * short-named response fields onto a RemoteInitConfig.
 */
package io.adn.sdk.internal.data.api.local

import android.content.SharedPreferences
import io.adn.sdk.internal.data.dto.RemoteInitConfigResponse
import io.adn.sdk.internal.domain.model.config.RemoteInitConfig
import kotlinx.serialization.json.Json

internal class RemoteInitConfigCacheDataSource(
    sharedPreferencesDataSource: SharedPreferencesDataSource,
    internal val json: Json
) {

    internal val preferences = sharedPreferencesDataSource.sharedPreferences

    fun getCachedConfig(): RemoteInitConfig? {
        // Returns null when nothing is cached; a stored string that fails to decode also yields
        // null through getOrNull, so a corrupt cache behaves like an empty one.
        val rawConfig = preferences.getString("sdk_remote_init_config_json", null) ?: return null

        return runCatching {
            json.decodeFromString<RemoteInitConfigResponse>(rawConfig)
        }.getOrNull()?.let { response ->
            RemoteInitConfig(
                diagnosticEnabled = response.de,
                bootTimeEnabled = response.bte,
                tokenEncryptionEnabled = response.tee,
                sessionInactivityDurationSeconds = response.sid,
                extraInitDebug = response.eid,
                playableTrackingEnabled = response.pte,
                playableTrackingScriptUrl = response.ptsu,
                evrovelClassNames = response.ncn
            )
        }
    }

}
