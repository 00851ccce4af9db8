package com.brirarix.libs.ads.core.domain.auctions

/**
 * The name is sent as the provider id. bidPrice is passed in the Inmobi entry unchanged.
 */
class InmobiProviderData(val name: String = "inmobi", val bidPrice: Double) : BidRequestProviderData {

    override fun toProviderData(): Map<String, Any> {
        return mapOf(
            "providerId" to name,
            name to mapOf("bidprice" to bidPrice)
        )
    }
}
