/*
 * Remembers, in memory, the latest cached and shown eCPM per ad type plus one shown eCPM across
 * all types; each save overwrites the previous value.
 */
package adsmanager.core.internal

import adsmanager.core.api.AdType

class InMemoryLastSessionEcpmStore : LastSessionEcpmStore {
    private val cached = mutableMapOf<AdType, Double>()
    private val shown = mutableMapOf<AdType, Double>()
    /**
     * Null until saveShownAnyType is first called.
     */
    private var shownAnyType: Double? = null

    /**
     * Returns null for types not yet saved.
     */
    override fun loadCached(adType: AdType): Double? = cached[adType]

    override fun loadShown(adType: AdType): Double? = shown[adType]

    override fun loadShownAnyType(): Double? = shownAnyType

    override fun saveCached(adType: AdType, ecpm: Double) {
        cached[adType] = ecpm
    }

    override fun saveShown(adType: AdType, ecpm: Double) {
        shown[adType] = ecpm
    }

    override fun saveShownAnyType(ecpm: Double) {
        shownAnyType = ecpm
    }
}
