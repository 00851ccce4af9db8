/*
 * Serializable enum listing the two bid floor algorithms, corridors and dynamic.
 */
package adsmanager.core.configuration

import kotlinx.serialization.Serializable

@Serializable
public enum class BidFloorAlgorithm {

    CORRIDORS,

    DYNAMIC,
}
