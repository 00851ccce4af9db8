/*
 * Models two kinds of ad request that share a placement and a load timeout.
 */
package io.adn.sdk.publisher

public sealed interface AdnAdRequest {
    val placement: AdnAdPlacement
    val timeout: AdnLoadTimeout

    /**
     * bidPayload may be null, and timeout falls back to AdnLoadTimeout.DEFAULT.
     */
    data class AdBidRequest(
        override val placement: AdnAdPlacement,
        val bidPayload: String?,
        override val timeout: AdnLoadTimeout = AdnLoadTimeout.DEFAULT
    ) : AdnAdRequest

    data class AdBidFetchRequest(
        override val placement: AdnAdPlacement,
        override val timeout: AdnLoadTimeout = AdnLoadTimeout.DEFAULT
    ) : AdnAdRequest
}
