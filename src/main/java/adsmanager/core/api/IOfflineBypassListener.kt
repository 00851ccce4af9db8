package adsmanager.core.api

/**
 * Receives changes of the offline bypass status.
 */
fun interface IOfflineBypassListener {
    /**
     * Receives the new status as the argument each time it changes.
     */
    fun onOfflineBypassChanged(status: OfflineBypassStatus)
}
