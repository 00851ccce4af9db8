/*
 * Carries a bid's identifiers and its price; every identifier may be null, but the price cannot
 * be.
 */
package io.adn.sdk.internal.domain.model.ad

internal data class BidExtra(
    val id: String?,
    val bidId: String?,
    val price: Double,
    val creativeId: String?,
    val campaignId: String?,
)
