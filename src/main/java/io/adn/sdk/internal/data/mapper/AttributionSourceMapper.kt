package io.adn.sdk.internal.data.mapper

import io.adn.sdk.internal.domain.model.ad.AttributionSource
import java.net.URLDecoder

/**
 * The Play install referrer (a URL query) as the install's attribution source: the SDK's own (utm_source
 * adn, with the callback URL to call), another source's, or none. Written from its caller.
 */
internal fun String?.toAttributionSource(): AttributionSource {
    if (isNullOrBlank()) return AttributionSource.Unknown
    val params = split('&')
        .map { it.split('=', limit = 2) }
        .filter { it.size == 2 }
        .associate { (key, value) ->
            key to try {
                URLDecoder.decode(value, "UTF-8")
            } catch (e: IllegalArgumentException) {
                return AttributionSource.Unknown
            }
        }
    val callbackUrl = params["adn_callback_url"]
    return when {
        params["utm_source"] == "adn" && callbackUrl != null -> AttributionSource.Adn(callbackUrl)
        params["utm_source"] != null -> AttributionSource.ThirdParty
        else -> AttributionSource.Unknown
    }
}
