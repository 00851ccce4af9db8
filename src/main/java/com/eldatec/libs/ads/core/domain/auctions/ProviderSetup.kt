/*
 * Pairs a provider's own app id with the placement list that AppConfig searches.
 */
package com.eldatec.libs.ads.core.domain.auctions

data class ProviderSetup(
    val providerAppId: String,
    val placements: List<PlacementSetup>
)
