/*
 * Serializable settings mapping corridor names to lists of doubles, with a selected segment and
 * start-index flag.
 */
package adsmanager.core.configuration

import kotlinx.serialization.Serializable

/**
 * Missing fields decode to their defaults, so an empty object selects segment "test" with corridor
 * [1.0, 0.5, 0.1].
 */
@Serializable
data class CorridorsBidFloorConfig(
    val corridors: Map<String, List<Double>> = mapOf("test" to listOf(1.0, 0.5, 0.1)),
    val segment: String = "test",
    val optimizeStartIndex: Boolean = false
)
