/*
 * Describes one interstitial placement's settings, where each field may be left unset, and turns
 * them into a complete InterstitialPlacementConfig. A partial config is decoded with
 * kotlinx.serialization. toConfig then merges it field by field over a fully populated global
 * config that the caller must already hold. The merged result is a new object, and neither input
 * is changed. Most fields implement INullableFullScreenPlacementConfig, while the
 * rewarded-fallback and idle fields exist only on this interstitial type.
 */
package adsmanager.core.configuration

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a key missing from the serialized data decodes as null and
 * means inherit. Merging uses the elvis operator, so only null falls back. An explicit false, 0 or
 * empty list still overrides the global value. For example, maxImpressionsPerDay = 0 over a global
 * 5 yields 0, while null yields 5. Nested objects such as adTypeSwapConfig and backToBackConfig
 * are taken whole from one side and are never combined field by field. So a partial nested
 * override replaces the entire global nested config.
 */
@Serializable
data class NullableInterstitialPlacementConfig(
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
    val enableFallbackToRewarded: Boolean? = null,
    val preferRewardedOverBackToBackConfig: PreferRewardedOverBackToBackConfig? = null,
    override val delayToShowAd: Int? = null,
    override val forceCloseEnabled: Boolean? = null,
    override val forceCloseDelaySeconds: Int? = null,
    override val forceCloseBlockedAdNetworkNames: List<String>? = null,
    val triggerWhenIdle: Boolean? = null,
    val idleSeconds: Int? = null,
    val idlePausesWhileTouching: Boolean? = null,
) : INullableFullScreenPlacementConfig {
    // Unset values come from the global config; idle settings fall back to IDLE_DEFAULTS instead.
    fun toConfig(
        globalInterstitialPlacementConfig: InterstitialPlacementConfig
    ) = InterstitialPlacementConfig(
        enabled = enabled ?: globalInterstitialPlacementConfig.enabled,
        maxImpressionsPerDay = maxImpressionsPerDay
            ?: globalInterstitialPlacementConfig.maxImpressionsPerDay,
        maxImpressionsPerDayEnabled = maxImpressionsPerDayEnabled
            ?: globalInterstitialPlacementConfig.maxImpressionsPerDayEnabled,
        enabledOnFirstSession = enabledOnFirstSession
            ?: globalInterstitialPlacementConfig.enabledOnFirstSession,
        enabledForPayingUser = enabledForPayingUser
            ?: globalInterstitialPlacementConfig.enabledForPayingUser,
        triggerWhenBackFromBackground = triggerWhenBackFromBackground
            ?: globalInterstitialPlacementConfig.triggerWhenBackFromBackground,
        minTimeOnBackground = minTimeOnBackground
            ?: globalInterstitialPlacementConfig.minTimeOnBackground,
        minIntervalBetweenImpressions = minIntervalBetweenImpressions
            ?: globalInterstitialPlacementConfig.minIntervalBetweenImpressions,
        shouldResetImpressionTimer = shouldResetImpressionTimer
            ?: globalInterstitialPlacementConfig.shouldResetImpressionTimer,
        enableTimerBetweenImpressions = enableTimerBetweenImpressions
            ?: globalInterstitialPlacementConfig.enableTimerBetweenImpressions,
        adTypeSwapConfig = adTypeSwapConfig
            ?: globalInterstitialPlacementConfig.adTypeSwapConfig,
        backToBackConfig = backToBackConfig
            ?: globalInterstitialPlacementConfig.backToBackConfig,
        enableFallbackToRewarded = enableFallbackToRewarded
            ?: globalInterstitialPlacementConfig.enableFallbackToRewarded,
        preferRewardedOverBackToBackConfig = preferRewardedOverBackToBackConfig
            ?: globalInterstitialPlacementConfig.preferRewardedOverBackToBackConfig,
        delayToShowAd = delayToShowAd
            ?: globalInterstitialPlacementConfig.delayToShowAd,
        forceCloseEnabled = forceCloseEnabled
            ?: globalInterstitialPlacementConfig.forceCloseEnabled,
        forceCloseDelaySeconds = forceCloseDelaySeconds
            ?: globalInterstitialPlacementConfig.forceCloseDelaySeconds,
        forceCloseBlockedAdNetworkNames = forceCloseBlockedAdNetworkNames
            ?: globalInterstitialPlacementConfig.forceCloseBlockedAdNetworkNames,
        triggerWhenIdle = triggerWhenIdle ?: IDLE_DEFAULTS.triggerWhenIdle,
        idleSeconds = idleSeconds ?: IDLE_DEFAULTS.idleSeconds,
        idlePausesWhileTouching = idlePausesWhileTouching
            ?: IDLE_DEFAULTS.idlePausesWhileTouching,
    )
}
