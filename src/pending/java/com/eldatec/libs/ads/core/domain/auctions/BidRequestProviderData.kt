/*
 * Lets each provider's bid data convert itself into the exchange's ProviderData type.
 */
package com.eldatec.libs.ads.core.domain.auctions

import com.dorrevo.ads.exchange.v1.ProviderData

interface BidRequestProviderData {
    fun toProviderData(): ProviderData
}
