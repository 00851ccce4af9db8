/*
 * Declares full-screen placement settings with every property nullable, so each one can be left
 * unset; the interface supplies no defaults and no rule for what a null resolves to.
 */
package adsmanager.core.configuration

interface INullableFullScreenPlacementConfig {
    /**
     * Three states: true, false, or null when the setting is left unset.
     */
    val enabled: Boolean?
    val delayToShowAd: Int?
    val minIntervalBetweenImpressions: Int?
    val shouldResetImpressionTimer: Boolean?
    val enabledForPayingUser: Boolean?
    val minTimeOnBackground: Int?
    val enableTimerBetweenImpressions: Boolean?
    val maxImpressionsPerDay: Int?
    val enabledOnFirstSession: Boolean?
    val maxImpressionsPerDayEnabled: Boolean?
    val adTypeSwapConfig: AdSwapConfig?
    val backToBackConfig: BackToBackConfig?
    val triggerWhenBackFromBackground: Boolean?

    val forceCloseEnabled: Boolean?
    val forceCloseBlockedAdNetworkNames: List<String>?
    val forceCloseDelaySeconds: Int?
}
