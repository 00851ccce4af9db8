package com.brirarix.libs.ads.core.domain.auctions

/**
 * Each provider supplies its own entry of the bid request's provider data.
 */
interface BidRequestProviderData {
    fun toProviderData(): Map<String, Any>
}
