package adsmanager.core.internal

import adsmanager.core.api.AdType

/**
 * Persists the per-ad-type impression ECPM history used by the ECPM
 * user-parameter floor.
 */
internal interface EcpmUserFloorStore {
    /**
     * Histories are stored separately per AdType.
     */
    fun load(adType: AdType): List<Double>
    fun save(adType: AdType, history: List<Double>)
}
