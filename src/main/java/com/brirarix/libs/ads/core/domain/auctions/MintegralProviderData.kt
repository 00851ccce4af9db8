package com.brirarix.libs.ads.core.domain.auctions

/**
 * The name is sent as the provider id. The buyer id and SDK version are passed in the Mintegral
 * entry unchanged.
 */
class MintegralProviderData(val name: String = "mintegral",
                            val buyerIdClient: String,
                            val sdkVersion: String) : BidRequestProviderData {

    override fun toProviderData(): Map<String, Any> {
        return mapOf(
            "providerId" to name,
            name to mapOf("buyer_id" to buyerIdClient, "sdk_version" to sdkVersion)
        )
    }
}
