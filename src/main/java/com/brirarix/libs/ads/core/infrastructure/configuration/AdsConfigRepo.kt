/*
 * Keeps a bounded, newest-first history of ads configs and reports whether a config differs from
 * the newest one.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.brirarix.libs.ads.core.domain.configuration.AdsConfig

class AdsConfigRepo(private val capacity: Int) {
    /**
     * Newest first (LIFO)
     */
    private var adsConfigs = mutableListOf<AdsConfig>()

    fun getCurrent() : AdsConfig? {
        return adsConfigs.firstOrNull()
    }

    fun save(adsConfig: AdsConfig) {
        adsConfigs.add(0, adsConfig)
        // Drops entries beyond capacity, oldest first; with capacity 2, saving A, B, C leaves C,
        // B.
        adsConfigs = adsConfigs.take(capacity).toMutableList()
    }

    fun isDifferentThatCurrent(adsConfig: AdsConfig): Boolean {
        // An empty history makes any config count as different.
        return getCurrent()?.let { it != adsConfig } ?: true
    }
}
