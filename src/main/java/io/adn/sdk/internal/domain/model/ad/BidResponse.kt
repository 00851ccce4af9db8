/*
 * Bundles one bid result for a placement: its markup string, ad settings and bid extras, plus an
 * optional promoted app and orientation.
 */
package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.publisher.AdnAdPlacement

internal data class BidResponse(
    val placement: AdnAdPlacement,
    val adm: String,
    val adConfig: AdConfig,
    val promotedApp: AdPromotedApp?,
    val orientation: AdOrientation?,
    val extras: BidExtra,
)
