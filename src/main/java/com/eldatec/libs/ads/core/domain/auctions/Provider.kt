/*
 * Ties a provider id to its setup; AppConfig lookups match on providerId.
 */
package com.eldatec.libs.ads.core.domain.auctions

data class Provider(
    val providerId: String,
    val providerSetup: ProviderSetup
)
