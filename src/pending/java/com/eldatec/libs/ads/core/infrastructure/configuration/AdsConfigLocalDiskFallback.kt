/*
 * Persists AdsConfig values in SharedPreferences as Gson JSON, with the SDK version string as the
 * key, and reads them back later. A read falls back to AdsConfig.disabledConfig() in two cases:
 * when nothing is stored for that version, or when the stored JSON fails to decode. Only the
 * decode failure is logged.
 */
package com.eldatec.libs.ads.core.infrastructure.configuration

import android.content.SharedPreferences

import com.google.gson.Gson
import com.eldatec.libs.ads.core.domain.configuration.AdsConfig
import com.eldatec.libs.ads.core.domain.configuration.AdsConfigFallbackRepo
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import com.eldatec.libs.ads.core.infrastructure.log.WildlifeLogging

class AdsConfigLocalDiskFallback(
    private val preferences: SharedPreferences
) : AdsConfigFallbackRepo {

    private var gson: Gson = Gson()
    private val log: WildlifeLogging = WildlifeLogging(this, LoggingPackage.CONFIG)

    override fun store(sdkVersion: String, adsConfig: AdsConfig) {
        // apply writes to the in-memory preferences at once and to disk asynchronously, so a later
        // get sees the new value even before the disk write finishes.
        preferences.edit()
            .putString(sdkVersion, gson.toJson(adsConfig))
            .apply()
    }

    override fun get(sdkVersion: String): AdsConfig {
        val jsonString = preferences.getString(sdkVersion, "") ?: ""
        return if (jsonString.isNotEmpty()) {
            try {
                gson.fromJson(jsonString, AdsConfig::class.java)
            } catch (t: Throwable) {
                log.error(
                    "error decoding saved adsconfig",
                    mapOf(
                        "type" to LogType.EXCHANGE,
                        "sdkVersion" to sdkVersion
                    ),
                    t
                )
                AdsConfig.disabledConfig()
            }
        } else {
            AdsConfig.disabledConfig()
        }
    }
}
