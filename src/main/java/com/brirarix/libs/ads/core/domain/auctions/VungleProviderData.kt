package com.brirarix.libs.ads.core.domain.auctions

/**
 * The name defaults to "vungle" and is sent as the provider id, with the SDK type, version and
 * bid token in the Vungle entry.
 */
class VungleProviderData(
    val name: String = "vungle",
    val sdkType: String,
    val sdkVersion: String,
    val token: String
) : BidRequestProviderData {
    override fun toProviderData(): Map<String, Any> {
        return mapOf(
            "providerId" to name,
            name to mapOf(
                "sdk_type" to sdkType,
                "sdk_version" to sdkVersion,
                "token" to token
            )
        )
    }
}
