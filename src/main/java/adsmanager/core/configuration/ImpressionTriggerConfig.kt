package adsmanager.core.configuration

import kotlinx.serialization.Serializable

/**
 * Tuning knobs for the impression trigger.
 *
 * @property useRevenueCallback When true, the trigger fires on the revenue callback.
 * @property displayFallbackEnabled When true, a fallback timer is used if the
 *   revenue callback doesn't fire within [displayFallbackTimeoutMs].
 * @property displayFallbackTimeoutMs Delay before the fallback dispatches
 *   (200 by default).
 */
@Serializable
data class ImpressionTriggerConfig(
    val useRevenueCallback: Boolean = true,
    val displayFallbackEnabled: Boolean = false,
    val displayFallbackTimeoutMs: Long = 200L,
)
