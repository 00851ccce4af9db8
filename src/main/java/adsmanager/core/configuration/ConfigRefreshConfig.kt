package adsmanager.core.configuration

import kotlinx.serialization.Serializable

/**
 * Foreground refresh behavior.
 */
@Serializable
data class ConfigRefreshConfig(
    val refreshOnForeground: Boolean = false,
    val minIntervalMs: Long = 300_000L
)
