/*
 * Holds rewarded-ad settings for one placement, where any field may be left unset, and merges them
 * over a global RewardedPlacementConfig to get a complete one. Each field is merged separately
 * with the elvis operator, so a null here means "inherit" and any non-null value overrides,
 * including false, zero or an empty list. For example, maxImpressionsPerDay = 0 here and 5
 * globally gives 0, not 5. Nested adTypeSwapConfig and backToBackConfig, and the blocked network
 * list, are replaced as whole values and are not merged member by member.
 * enableFallbackToInterstitial and delayToTriggerRewardCallback are declared without override, so
 * they are specific to this class.
 */
package adsmanager.core.configuration

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so kotlinx.serialization decodes input that leaves out any key,
 * and a missing key becomes null, which toConfig treats as inherit. An explicit JSON null for a
 * key gives the same result as leaving it out, so input cannot force a value back to null. A key
 * whose value has the wrong type makes decoding fail for the whole object.
 */
@Serializable
public data class NullableRewardedPlacementConfig(
    override val enabled: Boolean? = null,
    override val maxImpressionsPerDay: Int? = null,
    override val maxImpressionsPerDayEnabled: Boolean? = null,
    override val enabledOnFirstSession: Boolean? = null,
    override val enabledForPayingUser: Boolean? = null,
    override val triggerWhenBackFromBackground: Boolean? = null,
    override val minTimeOnBackground: Int? = null,
    override val minIntervalBetweenImpressions: Int? = null,
    override val shouldResetImpressionTimer: Boolean? = null,
    override val enableTimerBetweenImpressions: Boolean? = null,
    override val adTypeSwapConfig: AdSwapConfig? = null,
    override val backToBackConfig: BackToBackConfig? = null,
    val enableFallbackToInterstitial: Boolean? = null,
    val delayToTriggerRewardCallback: Int? = null,
    override val delayToShowAd: Int? = null,
    override val forceCloseEnabled: Boolean? = null,
    override val forceCloseDelaySeconds: Int? = null,
    override val forceCloseBlockedAdNetworkNames: List<String>? = null,
) : INullableFullScreenPlacementConfig {
    /** Builds a full config, taking every value not set here from [globalRewardedPlacementConfig]. */
    fun toConfig(globalRewardedPlacementConfig: RewardedPlacementConfig): RewardedPlacementConfig =
        RewardedPlacementConfig(
            enabled = this.enabled ?: globalRewardedPlacementConfig.enabled,
            maxImpressionsPerDay = this.maxImpressionsPerDay ?: globalRewardedPlacementConfig.maxImpressionsPerDay,
            maxImpressionsPerDayEnabled = this.maxImpressionsPerDayEnabled ?: globalRewardedPlacementConfig.maxImpressionsPerDayEnabled,
            enabledOnFirstSession = this.enabledOnFirstSession ?: globalRewardedPlacementConfig.enabledOnFirstSession,
            enabledForPayingUser = this.enabledForPayingUser ?: globalRewardedPlacementConfig.enabledForPayingUser,
            triggerWhenBackFromBackground = this.triggerWhenBackFromBackground ?: globalRewardedPlacementConfig.triggerWhenBackFromBackground,
            minTimeOnBackground = this.minTimeOnBackground ?: globalRewardedPlacementConfig.minTimeOnBackground,
            minIntervalBetweenImpressions = this.minIntervalBetweenImpressions ?: globalRewardedPlacementConfig.minIntervalBetweenImpressions,
            shouldResetImpressionTimer = this.shouldResetImpressionTimer ?: globalRewardedPlacementConfig.shouldResetImpressionTimer,
            enableTimerBetweenImpressions = this.enableTimerBetweenImpressions ?: globalRewardedPlacementConfig.enableTimerBetweenImpressions,
            adTypeSwapConfig = this.adTypeSwapConfig ?: globalRewardedPlacementConfig.adTypeSwapConfig,
            backToBackConfig = this.backToBackConfig ?: globalRewardedPlacementConfig.backToBackConfig,
            enableFallbackToInterstitial = this.enableFallbackToInterstitial ?: globalRewardedPlacementConfig.enableFallbackToInterstitial,
            delayToTriggerRewardCallback = this.delayToTriggerRewardCallback ?: globalRewardedPlacementConfig.delayToTriggerRewardCallback,
            delayToShowAd = this.delayToShowAd ?: globalRewardedPlacementConfig.delayToShowAd,
            forceCloseEnabled = this.forceCloseEnabled ?: globalRewardedPlacementConfig.forceCloseEnabled,
            forceCloseDelaySeconds = this.forceCloseDelaySeconds ?: globalRewardedPlacementConfig.forceCloseDelaySeconds,
            forceCloseBlockedAdNetworkNames = this.forceCloseBlockedAdNetworkNames ?: globalRewardedPlacementConfig.forceCloseBlockedAdNetworkNames,
        )
}
