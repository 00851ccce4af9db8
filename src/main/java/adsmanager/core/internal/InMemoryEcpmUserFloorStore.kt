/*
 * Holds per-ad-type eCPM histories in memory only; each save replaces the stored list.
 */
package adsmanager.core.internal

import adsmanager.core.api.AdType

class InMemoryEcpmUserFloorStore : EcpmUserFloorStore {
    private val map = mutableMapOf<AdType, List<Double>>()

    /**
     * Unsaved types read as empty.
     */
    override fun load(adType: AdType): List<Double> = map[adType] ?: emptyList()

    override fun save(adType: AdType, history: List<Double>) {
        map[adType] = history
    }
}
