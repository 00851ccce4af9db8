/*
 * Holds serializable settings for a static eCPM fallback: an on/off switch, values keyed by region
 * and a default value, which are off, empty and zero unless set.
 */
package adsmanager.core.configuration

import kotlinx.serialization.Serializable

@Serializable
public data class StaticEcpmFallbackConfig(
    val enabled: Boolean = false,
    val byRegion: Map<String, Double> = emptyMap(),
    val defaultEcpm: Double = 0.0
)
