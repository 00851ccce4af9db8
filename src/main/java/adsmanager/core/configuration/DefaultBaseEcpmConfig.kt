package adsmanager.core.configuration

import kotlinx.serialization.Serializable

/**
 * Configuration holding fallback base ECPM values.
 *
 * @property previousSessionFallback Fallback used for the base value from a previous session.
 * @property previousSessionMultiplier Multiplier applied to the previous-session base value.
 * @property staticEcpmFallbackConfig Static ECPM fallback configuration.
 * @property firstAttemptGain Optional explicit gain for the first attempt; `null` when not configured.
 */
@Serializable
data class DefaultBaseEcpmConfig(
    val previousSessionFallback: PreviousSessionFallback = PreviousSessionFallback.LAST_IMPRESSION,
    val previousSessionMultiplier: Double = 1.0,
    val staticEcpmFallbackConfig: StaticEcpmFallbackConfig = StaticEcpmFallbackConfig(),
    val firstAttemptGain: Double? = null,
) {
    /**
     * Returns the explicit first-attempt gain only when it is finite and
     * positive, otherwise `null`.
     */
    internal val validFirstAttemptGain: Double? get() = firstAttemptGain?.takeIf { it.isFinite() && it > 0.0 }
}
