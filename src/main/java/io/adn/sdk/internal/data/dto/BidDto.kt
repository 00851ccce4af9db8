package io.adn.sdk.internal.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One bid of a seat; its ad markup ("adm") is the payload the SDK loads the ad from.
 */
@Serializable
internal data class BidDto(
    @SerialName("adm")
    val bidPayload: String? = null,
)
