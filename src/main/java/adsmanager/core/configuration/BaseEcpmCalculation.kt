/*
 * Enumerates serializable options naming which cached or impression ads a base eCPM value is
 * computed from.
 */
package adsmanager.core.configuration

import kotlinx.serialization.Serializable

@Serializable
enum class BaseEcpmCalculation {
    AUTO,
    LAST_CACHED_AD,
    LAST_IMPRESSION_AD,
    MEAN_CACHED_ADS,
    MEAN_IMPRESSION_ADS,
    DEFAULT
}
