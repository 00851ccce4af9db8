/*
 * Bidding on/off switch plus the provider list that AppConfig's placement lookups scan.
 */
package com.eldatec.libs.ads.core.domain.auctions

data class RealTimeBidding(
    val enabled: Boolean,
    val providers: List<Provider>
)
