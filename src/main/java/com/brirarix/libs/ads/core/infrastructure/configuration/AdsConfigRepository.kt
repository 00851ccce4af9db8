/*
 * Keeps one ads config in memory; until save runs, getOrDefault yields the disabled config and
 * isDifferentThanCurrent is true for any input.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.brirarix.libs.ads.core.domain.configuration.AdsConfig

class AdsConfigRepository {

    private var adsConfig: AdsConfig? = null

    fun getOrDefault(): AdsConfig {
        return adsConfig ?: AdsConfig.disabledConfig()
    }

    fun isDifferentThanCurrent(newAdsConfig: AdsConfig): Boolean {
        return newAdsConfig != adsConfig
    }

    fun save(adsConfig: AdsConfig) {
        this.adsConfig = adsConfig
    }
}
