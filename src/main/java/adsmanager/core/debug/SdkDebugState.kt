package adsmanager.core.debug

/**
 * Debug-only snapshot of SDK state for internal diagnostic tools.
 *
 * Captured on-demand via [WildlifeAdsManager.debugSnapshot].
 */
data class SdkDebugState(
    val initialized: Boolean,
    val initializing: Boolean,
    val configSource: String,
    val degraded: Boolean,
    val configAgeMs: Long?,
    val showingFullScreenAd: Boolean,
    val playerId: String,
    val mediation: String,
    val interstitialReady: Boolean,
    val rewardedReady: Boolean,
    val forceConfigError: Boolean,
    val forceMediationError: Boolean,
    val userConsent: Boolean?,
)
