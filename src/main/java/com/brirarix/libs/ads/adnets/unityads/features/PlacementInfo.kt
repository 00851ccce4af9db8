/*
 * Immutable record of one placement: its id, ad type, cached and RTB flags, optional ad id.
 */
package com.brirarix.libs.ads.adnets.unityads.features

import com.brirarix.libs.ads.core.domain.AdType

data class PlacementInfo(
        val placementId: String,
        val adType: AdType,
        val cached: Boolean,
        val isRTB: Boolean,
        val adId: String? = null
)
