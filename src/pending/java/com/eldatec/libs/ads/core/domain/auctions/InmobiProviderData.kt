/*
 * Wraps an InMobi bid price as ProviderData for a bid request, using the name as the provider id.
 */
package com.eldatec.libs.ads.core.domain.auctions

import com.dorrevo.ads.exchange.v1.Inmobi
import com.dorrevo.ads.exchange.v1.ProviderData

class InmobiProviderData(val name: String = "inmobi", val bidPrice: Double) : BidRequestProviderData {

    override fun toProviderData(): ProviderData {
        return ProviderData.newBuilder().setProviderId(name).setInmobi(Inmobi.newBuilder().setBidprice(bidPrice).build()).build()
    }
}
