/*
 * Wraps a Mintegral buyer id and SDK version as ProviderData for a bid request, with the name,
 * "mintegral" unless overridden, as the provider id.
 */
package com.eldatec.libs.ads.core.domain.auctions

import com.dorrevo.ads.exchange.v1.Mintegral
import com.dorrevo.ads.exchange.v1.ProviderData

class MintegralProviderData(val name: String = "mintegral",
                            val buyerIdClient: String,
                            val sdkVersion: String) : BidRequestProviderData {

    override fun toProviderData(): ProviderData {
        return ProviderData.newBuilder().setProviderId(name).setMintegral(Mintegral.newBuilder().setBuyerId(buyerIdClient).setSdkVersion(sdkVersion).build()).build()
    }
}
