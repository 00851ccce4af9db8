/*
 * Holds the ad type, placement ID and location used to show an ad, with value equality over all
 * three fields.
 */
package com.brirarix.libs.ads.core.domain.providers

import com.brirarix.libs.ads.core.domain.AdType

open class ShowParameters(
    val adType: AdType,
    val placementId: String,
    val location: String
) {

    override fun equals(other: Any?): Boolean {
        // Requires the exact same runtime class, so a subclass instance never equals a base
        // instance even when all three fields match.
        if (javaClass != other?.javaClass) return false
        other as ShowParameters
        return this.adType == other.adType && this.placementId == other.placementId && this.location == other.location
    }

    override fun hashCode(): Int {
        var result = adType.hashCode()
        result = 31 * result + placementId.hashCode()
        result = 31 * result + location.hashCode()
        return result
    }
}
