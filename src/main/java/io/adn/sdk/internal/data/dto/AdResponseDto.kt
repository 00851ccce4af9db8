/*
 * Serializable wrapper that reads the JSON "seatbid" array into a list of seat-bid objects.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AdResponseDto(
    @SerialName("seatbid") val seatBid: List<SeatBidDto>
)
