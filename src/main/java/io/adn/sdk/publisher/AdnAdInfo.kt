package io.adn.sdk.publisher

/**
 * Represents information about an Ad Network advertisement.
 *
 * The [AdnAdInfo] data class encapsulates essential details about an advertisement, such as its
 * unique ID, creative ID, campaign ID, and price.
 *
 * @property id A unique identifier for the advertisement (optional).
 * @property creativeId The identifier of the creative associated with the advertisement (optional).
 * @property creativeType The type of creative associated with the advertisement (optional).
 * @property campaignId The identifier of the campaign associated with the advertisement (optional).
 * @property price The price of the advertisement.
 */
@Suppress("WeakerAccess")
public data class AdnAdInfo(
    val creativeId: String? = null,
    val creativeType: String? = null,
    val campaignId: String? = null,
    val price: Double,
    val id: String? = null
)
