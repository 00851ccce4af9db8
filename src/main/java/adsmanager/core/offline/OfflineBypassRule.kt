package adsmanager.core.offline

import adsmanager.core.configuration.OfflineBypassConfig

/**
 * Decides from a connector snapshot whether the user counts as offline for the bypass.
 */
internal object OfflineBypassRule {

    fun isBypassing(
        snapshot: ConnectorSnapshot,
        config: OfflineBypassConfig,
        payingUser: Boolean,
    ): Boolean {
        if (!config.enabled) return false
        // Paying users only count when the config includes them.
        if (payingUser && !config.includePayingUsers) return false
        // A null reading means unknown and never counts as off.
        return if (config.internetOnly) {
            // Only a missing active network counts.
            snapshot.hasActiveNetwork == false
        } else {
            // Only counts when wifi, mobile data and the active network all read as off.
            snapshot.wifiEnabled == false && snapshot.mobileDataEnabled == false && snapshot.hasActiveNetwork == false
        }
    }
}
