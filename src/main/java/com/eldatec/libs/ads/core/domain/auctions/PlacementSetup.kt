/*
 * Maps one ad media type to the placement id used for it.
 */
package com.eldatec.libs.ads.core.domain.auctions

import com.eldatec.libs.ads.core.domain.AdType

data class PlacementSetup(
    val placementId: String,
    val mediaType: AdType
)
