/*
 * Names where an attribution comes from: Adn with a callback URL, a third party, or unknown.
 */
package io.adn.sdk.internal.domain.model.ad

sealed interface AttributionSource {
    data class Adn(
        val callbackUrl: String,
    ) : AttributionSource

    data object ThirdParty : AttributionSource

    data object Unknown : AttributionSource
}
