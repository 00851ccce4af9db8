package com.brirarix.libs.ads.core.domain.auctions

/**
 * The provider id is sent as is. The bidder token is passed in the myTarget entry unchanged.
 */
class MyTargetProviderData(val providerId: String = "mytarget", val mytargetBidderToken: String) : BidRequestProviderData {

    override fun toProviderData(): Map<String, Any> {
        return mapOf(
            "providerId" to providerId,
            providerId to mapOf("bidder_token" to mytargetBidderToken)
        )
    }
}
