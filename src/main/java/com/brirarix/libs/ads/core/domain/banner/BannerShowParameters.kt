/*
 * Show parameters for a banner placement that also carry the target Banner, with the ad type fixed
 * to banner.
 */
package com.brirarix.libs.ads.core.domain.banner

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.providers.ShowParameters

class BannerShowParameters(
        placementId: String,
        location: String,

        val banner: Banner
) : ShowParameters(
        adType = AdType.BANNER,
        placementId = placementId,
        location = location
) {
    /**
     * Two instances are equal only when the base fields match and both target an equal Banner.
     */
    override fun equals(other: Any?) =
            super.equals(other) && other is BannerShowParameters && banner == other.banner

    /**
     * The banner's hash is mixed into the base hash, so equal instances hash alike.
     */
    override fun hashCode() =
            super.hashCode() * 31 + banner.hashCode()
}
