package adsmanager.core.internal

import adsmanager.core.api.AdType

/**
 * Persists last-session eCPM values per [AdType], separately for cached and shown ads.
 *
 * The "any type" values are the type-agnostic shown tier.
 */
interface LastSessionEcpmStore {
    /**
     * Null when nothing was cached for this type; cached and shown values are stored separately.
     */
    fun loadCached(adType: AdType): Double?
    fun saveCached(adType: AdType, ecpm: Double)
    fun loadShown(adType: AdType): Double?
    fun saveShown(adType: AdType, ecpm: Double)

    /** Type-agnostic shown tier; null when nothing was saved. */
    fun loadShownAnyType(): Double?
    fun saveShownAnyType(ecpm: Double)
}
