package adsmanager.core.configuration

import kotlinx.serialization.Serializable

/**
 * Which eCPM anchor the guard uses as the base price for the multiplier algorithm.
 */
@Serializable
enum class BidCeilingBaseEcpm {
    /**
     * Decoded by constant name; renaming one invalidates configurations that already reference it.
     */
    FIRST_CACHED,

    LAST_CACHED,

    LAST_PAID,
}
