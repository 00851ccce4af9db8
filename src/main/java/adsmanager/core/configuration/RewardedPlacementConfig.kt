/*
 * Holds a rewarded ad placement's settings as a serializable value, and because every property has
 * a default, kotlinx.serialization can decode input that leaves fields out and callers can build
 * it with no arguments.
 */
package adsmanager.core.configuration

import kotlinx.serialization.Serializable

/**
 * Most properties override IFullScreenPlacementConfig, but enableFallbackToInterstitial and
 * delayToTriggerRewardCallback exist only here, so code that reads them must hold this concrete
 * type and not the interface.
 */
@Serializable
data class RewardedPlacementConfig(
    override val enabled: Boolean = true,
    override val maxImpressionsPerDay: Int = 10,
    override val maxImpressionsPerDayEnabled: Boolean = false,
    override val enabledOnFirstSession: Boolean = true,
    override val enabledForPayingUser: Boolean = true,
    override val triggerWhenBackFromBackground: Boolean = false,
    override val minTimeOnBackground: Int = 120,
    override val minIntervalBetweenImpressions: Int = 10,
    override val shouldResetImpressionTimer: Boolean = true,
    override val enableTimerBetweenImpressions: Boolean = false,
    override val adTypeSwapConfig: AdSwapConfig = AdSwapConfig(true, SwapThresholdType.PERCENTAGE, 0.0, 0.0),
    override val backToBackConfig: BackToBackConfig = BackToBackConfig(false),
    val enableFallbackToInterstitial: Boolean = true,
    val delayToTriggerRewardCallback: Int = 0,
    override val delayToShowAd: Int = 0,
    override val forceCloseEnabled: Boolean = false,
    override val forceCloseDelaySeconds: Int = 35,
    override val forceCloseBlockedAdNetworkNames: List<String> = emptyList(),
) : IFullScreenPlacementConfig
