/*
 * Maps the JSON key "bid" to bids; the key has no default, so it is required.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SeatBidDto(
    @SerialName("bid")
    val bids: List<BidDto>,
)
