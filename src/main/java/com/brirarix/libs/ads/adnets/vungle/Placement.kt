package com.brirarix.libs.ads.adnets.vungle

/**
 * A bid's placement and the ad markup the exchange sent for it.
 */
data class Placement(val placementId: String, val markup: String)
