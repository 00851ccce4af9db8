/*
 * Keys a bid to show by ad type and location, with equality that also requires the same runtime
 * class.
 */
package com.brirarix.libs.ads.core.domain.auctions

import com.brirarix.libs.ads.core.domain.AdType

open class ShowBidParameters(val adType: AdType, val location: String) {

    override fun equals(other: Any?): Boolean {
        // Rejects null and any other class, so a subclass instance never equals a plain instance
        // with the same fields.
        if (javaClass != other?.javaClass) {
            return false
        }
        // Cannot be true after the class check; it smart-casts other so its fields can be read.
        if (other !is ShowBidParameters) {
            return false
        }
        return adType == other.adType && location == other.location
    }

    override fun hashCode(): Int {
        return adType.hashCode() * 31 + location.hashCode()
    }
}
