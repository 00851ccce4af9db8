package adsmanager.core.configuration

import kotlinx.serialization.Serializable

/**
 * Configuration for a single interstitial ad placement.
 *
 * Extends [IFullScreenPlacementConfig] (which holds frequency control, ad type swapping,
 * back-to-back, and force-close configs) with interstitial-specific fallback and idle fields.
 */
@Serializable
data class InterstitialPlacementConfig(
    override val enabled: Boolean = true,
    override val maxImpressionsPerDay: Int = 10,
    override val maxImpressionsPerDayEnabled: Boolean = false,
    override val enabledOnFirstSession: Boolean = true,
    override val enabledForPayingUser: Boolean = false,
    override val triggerWhenBackFromBackground: Boolean = false,
    override val minTimeOnBackground: Int = 120,
    override val minIntervalBetweenImpressions: Int = 10,
    override val shouldResetImpressionTimer: Boolean = true,
    override val enableTimerBetweenImpressions: Boolean = false,
    override val adTypeSwapConfig: AdSwapConfig = AdSwapConfig(false),
    override val backToBackConfig: BackToBackConfig = BackToBackConfig(false),
    val enableFallbackToRewarded: Boolean = true,
    val preferRewardedOverBackToBackConfig: PreferRewardedOverBackToBackConfig =
        PreferRewardedOverBackToBackConfig(),
    override val delayToShowAd: Int = 0,
    override val forceCloseEnabled: Boolean = false,
    override val forceCloseDelaySeconds: Int = 35,
    override val forceCloseBlockedAdNetworkNames: List<String> = emptyList(),
    /**
     * Whether this placement should also fire after [idleSeconds] of user
     * inactivity.
     */
    val triggerWhenIdle: Boolean = false,
    /**
     * Idle threshold in seconds.
     */
    val idleSeconds: Int = 30,
    /**
     * Whether touching the screen pauses the idle countdown. Defaults to true.
     */
    val idlePausesWhileTouching: Boolean = true,
) : IFullScreenPlacementConfig
