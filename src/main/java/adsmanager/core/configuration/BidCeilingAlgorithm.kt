/*
 * Serializable choice of bid-ceiling algorithm, overridable per ad unit.
 */
package adsmanager.core.configuration

import kotlinx.serialization.Serializable

@Serializable
enum class BidCeilingAlgorithm {
    MULTIPLIER,

    ABSOLUTE,
}
