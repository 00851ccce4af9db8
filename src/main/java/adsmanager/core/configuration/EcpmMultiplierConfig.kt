/*
 * Serializable score multipliers: one for a creative whose id is in a boosted set, one for a
 * missing id, and per-network values keyed by name. Network names are resolved once, on first use,
 * and all lookups fall back to 1.0.
 */
package adsmanager.core.configuration

import adsmanager.core.api.AdNetwork
import kotlinx.serialization.Serializable

@Serializable
data class EcpmMultiplierConfig(
    val creativeIdsBoostMultiplier: Double = 1.0,
    val nullCreativeIdsBoostMultiplier: Double = 1.0,
    val networks: Map<String, Double> = emptyMap()
) {
    private val resolvedNetworks by lazy {
        // Names resolving to AdNetwork.UNKNOWN are dropped; if two names resolve to one network,
        // toMap keeps the later.
        networks.entries.mapNotNull { (key, value) ->
            AdNetwork.fromString(key).takeIf { it != AdNetwork.UNKNOWN }?.let { it to sanitizeScoreMultiplier(value) }
        }.toMap()
    }

    fun creativeMultiplierFor(creativeId: String?, boostedIds: Set<String>): Double {
        return when {
            !creativeId.isNullOrEmpty() -> if (boostedIds.contains(creativeId)) {
                sanitizeScoreMultiplier(creativeIdsBoostMultiplier)
            } else {
                1.0
            }
            // A null or empty id takes the null-id multiplier only when some ids are boosted.
            boostedIds.isNotEmpty() -> sanitizeScoreMultiplier(nullCreativeIdsBoostMultiplier)
            else -> 1.0
        }
    }

    fun multiplierFor(adNetwork: AdNetwork): Double =
        resolvedNetworks[adNetwork] ?: 1.0

    fun networkMultipliers(): Map<AdNetwork, Double> = resolvedNetworks
}
