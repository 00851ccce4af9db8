package com.brirarix.libs.ads.core.domain.auctions

/**
 * name becomes the provider id and defaults to "facebook". token is sent in the Facebook entry.
 */
class FacebookProviderData(val name: String = "facebook", val token: String) : BidRequestProviderData {
    override fun toProviderData(): Map<String, Any> {
        return mapOf(
            "providerId" to name,
            name to mapOf("token" to token)
        )
    }
}
