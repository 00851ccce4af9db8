/*
 * Caches ads configurations in SharedPreferences as Gson JSON, one entry keyed by each SDK version
 * string. store serializes and writes, and get reads the same key back. A missing, empty or
 * undecodable entry becomes the disabled config instead of an exception.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import android.content.SharedPreferences
import com.google.gson.Gson
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.configuration.AdsConfigFallbackRepo
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage

internal class AdsConfigLocalDiskFallback(
        private val preferences: SharedPreferences,
        private val gson: Gson
) : AdsConfigFallbackRepo {

    private val log = Logger(AdsConfigLocalDiskFallback::class, LoggingPackage.CONFIG)

    override fun get(sdkVersion: String): AdsConfig {
        val savedAdsConfig = preferences.getString(sdkVersion, "")
        // Null or empty means nothing was stored for this version, so decoding is skipped.
        if (savedAdsConfig.isNullOrEmpty()) {
            return AdsConfig.disabledConfig()
        }
        // Catching Throwable means any decode failure is logged with the version and swallowed.
        return try {
            gson.fromJson(savedAdsConfig, AdsConfig::class.java)
        } catch (t: Throwable) {
            log.error("error decoding saved adsconfig", mapOf(
                    "type" to LogType.EXCHANGE,
                    "sdkVersion" to sdkVersion
            ), t)
            // Return a safe default
            AdsConfig.disabledConfig()
        }
    }

    override fun store(sdkVersion: String, adsConfig: AdsConfig) {
        val value = gson.toJson(adsConfig)
        preferences.edit().putString(sdkVersion, value).apply()
    }
}
