/*
 * Defines the contract for keeping full-screen ad units cached: registering units, requesting
 * loads with a trigger, reacting to finished shows and stopping.
 */
package adsmanager.core.mediation

import adsmanager.core.internal.LoadTrigger

internal interface CacheCoordinator {
    /**
     * Defaults to empty, so implementations without load-state tracking need not override it.
     */
    fun snapshots(): List<AdUnitLoadStateSnapshot> = emptyList()

    fun onUnitRegistered(ad: IWildFullScreenAd)

    suspend fun requestUnit(adUnitId: String, trigger: LoadTrigger)

    fun onTrigger(trigger: LoadTrigger)

    fun onAdShowFinished(adUnitId: String, trigger: LoadTrigger)

    /** Reports a refused show as finished with a display-failure reload. */
    fun onShowRefused(adUnitId: String) {
        onAdShowFinished(adUnitId, LoadTrigger.RELOAD_AFTER_DISPLAY_FAILURE)
    }

    fun onStop()
}
