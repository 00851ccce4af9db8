/*
 * Holds the settings for one full-screen ad placement and decides whether a force-close is allowed
 * by combining an on/off flag with a list of blocked network names.
 */
package adsmanager.core.configuration

import adsmanager.core.api.AdNetwork

interface IFullScreenPlacementConfig {
    val enabled: Boolean
    val enabledOnFirstSession: Boolean
    val enabledForPayingUser: Boolean
    val forceCloseEnabled: Boolean
    val shouldResetImpressionTimer: Boolean
    val minIntervalBetweenImpressions: Int
    val enableTimerBetweenImpressions: Boolean
    val maxImpressionsPerDayEnabled: Boolean
    val maxImpressionsPerDay: Int
    val delayToShowAd: Int
    val minTimeOnBackground: Int
    val triggerWhenBackFromBackground: Boolean
    val forceCloseDelaySeconds: Int
    val forceCloseBlockedAdNetworkNames: List<String>
    val adTypeSwapConfig: AdSwapConfig
    val backToBackConfig: BackToBackConfig

    /**
     * Each name goes through AdNetwork.fromString, and names that map to UNKNOWN are dropped, so
     * they block nothing.
     */
    fun forceCloseBlockedAdNetworks(): List<AdNetwork> {
        return forceCloseBlockedAdNetworkNames
            .map { AdNetwork.fromString(it) }
            .filter { it != AdNetwork.UNKNOWN }
    }

    /**
     * The blocked list is rebuilt on every call. The result is false whenever forceCloseEnabled is
     * false. Because UNKNOWN never appears in the list, an UNKNOWN network is allowed whenever the
     * flag is on.
     */
    fun isForceCloseAllowed(adNetwork: AdNetwork): Boolean {
        return forceCloseEnabled && adNetwork !in forceCloseBlockedAdNetworks()
    }
}
