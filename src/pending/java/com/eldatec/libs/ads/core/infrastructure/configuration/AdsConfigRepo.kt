/*
 * Keeps the most recent AdsConfig values, newest first, bounded by capacity; for example with
 * capacity 2, saving A, B and then C leaves [C, B] and getCurrent returns C.
 */
package com.eldatec.libs.ads.core.infrastructure.configuration

import com.eldatec.libs.ads.core.domain.configuration.AdsConfig

class AdsConfigRepo constructor(private val capacity: Int) {
    private var adsConfigs: MutableList<AdsConfig> = mutableListOf()

    fun getCurrent(): AdsConfig? {
        return adsConfigs.firstOrNull()
    }

    fun save(adsConfig: AdsConfig) {
        adsConfigs.add(0, adsConfig)
        adsConfigs = adsConfigs.take(capacity).toMutableList()
    }

    /**
     * Returns true when nothing has been saved yet.
     */
    fun isDifferentThatCurrent(adsConfig: AdsConfig): Boolean {
        val current = getCurrent()
        return current?.let {
            it != adsConfig
        } ?: true
    }
}
