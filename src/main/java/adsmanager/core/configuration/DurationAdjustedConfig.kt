package adsmanager.core.configuration

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Configuration for duration-adjusted pacing. Every element is optional and falls back to its
 * default when absent.
 *
 * All durations here are **seconds**.
 */
@Serializable
data class DurationAdjustedConfig(
    @SerialName("enabled") val enabled: Boolean = false,
    @SerialName("enabledForRewardedPlacement") val enabledForRewardedPlacement: Boolean = false,
    @SerialName("shadowEvaluationEnabled") val shadowEvaluationEnabled: Boolean = false,
    @SerialName("exponentialHalfLifeSeconds") val exponentialHalfLifeSeconds: Double = DEFAULT_EXPONENTIAL_HALF_LIFE_SECONDS,
    @SerialName("backToBackExtraAdTimePenaltySeconds") val backToBackExtraAdTimePenaltySeconds: Double = DEFAULT_BACK_TO_BACK_EXTRA_AD_TIME_PENALTY_SECONDS,
    @SerialName("decayShape") val decayShape: String = DurationDecayShape.EXPONENTIAL.token,
    @SerialName("hyperbolicHalfLifeSeconds") val hyperbolicHalfLifeSeconds: Double = DEFAULT_HYPERBOLIC_HALF_LIFE_SECONDS,
) {
    /** Whether the duration computation must run at all (live application or shadow evaluation). */
    val isEvaluated: Boolean get() = enabled || shadowEvaluationEnabled

    /**
     * Exponential half-life in seconds: kept when zero or in `[5, 600]`, otherwise the default.
     */
    internal val resolvedExponentialHalfLifeSeconds: Double
        get() = exponentialHalfLifeSeconds.takeIf { it == 0.0 || it in 5.0..600.0 }
            ?: DEFAULT_EXPONENTIAL_HALF_LIFE_SECONDS

    /** Back-to-back penalty in seconds: kept when in `[0, 30]`, otherwise the default. */
    internal val resolvedBackToBackExtraAdTimePenaltySeconds: Double
        get() = backToBackExtraAdTimePenaltySeconds.takeIf { it in 0.0..30.0 }
            ?: DEFAULT_BACK_TO_BACK_EXTRA_AD_TIME_PENALTY_SECONDS

    /** Resolved decay-function shape. Unknown tokens resolve to [DurationDecayShape.EXPONENTIAL]. */
    internal val resolvedDecayShape: DurationDecayShape
        get() = DurationDecayShape.entries.firstOrNull { it.token == decayShape }
            ?: DurationDecayShape.EXPONENTIAL

    /** Hyperbolic half-life in seconds: kept when zero or in `[5, 600]`, otherwise the default. */
    internal val resolvedHyperbolicHalfLifeSeconds: Double
        get() = hyperbolicHalfLifeSeconds.takeIf { it == 0.0 || it in 5.0..600.0 }
            ?: DEFAULT_HYPERBOLIC_HALF_LIFE_SECONDS

    /**
     * True if any parameter was replaced by the resolved accessors above. An empty [decayShape]
     * does not count.
     */
    internal val anyParamClamped: Boolean
        get() = resolvedExponentialHalfLifeSeconds != exponentialHalfLifeSeconds ||
            resolvedBackToBackExtraAdTimePenaltySeconds != backToBackExtraAdTimePenaltySeconds ||
            (decayShape.isNotEmpty() && resolvedDecayShape.token != decayShape) ||
            resolvedHyperbolicHalfLifeSeconds != hyperbolicHalfLifeSeconds

    /**
     * These constants serve both as constructor defaults and as fallbacks for out-of-range values,
     * so an absent element and a rejected one resolve to the same value.
     */
    private companion object {
        /**
         * This must pass its own zero-or-[5, 600] check, or an absent element would be replaced
         * and reported by anyParamClamped. For example, 3.0 resolves to 44.0 and sets
         * anyParamClamped.
         */
        const val DEFAULT_EXPONENTIAL_HALF_LIFE_SECONDS: Double = 44.0
        /**
         * This is the lower bound of the accepted [0, 30] range. NaN also falls back to it and
         * counts as clamped, since NaN never equals 0.0.
         */
        const val DEFAULT_BACK_TO_BACK_EXTRA_AD_TIME_PENALTY_SECONDS: Double = 0.0
        /**
         * Like the exponential default, this must pass the zero-or-[5, 600] check.
         */
        const val DEFAULT_HYPERBOLIC_HALF_LIFE_SECONDS: Double = 23.0
    }
}
