/*
 * Contract for loading and saving an AdsConfig keyed by an SDK version string.
 */
package com.eldatec.libs.ads.core.domain.configuration

interface AdsConfigFallbackRepo {
    fun get(sdkVersion: String): AdsConfig
    fun store(sdkVersion: String, adsConfig: AdsConfig)
}
