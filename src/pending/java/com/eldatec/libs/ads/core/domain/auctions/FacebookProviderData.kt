/*
 * Supplies Facebook bid data for a bid request by building a ProviderData message whose provider
 * id is name, "facebook" by default, with a nested Facebook message holding the token.
 */
package com.eldatec.libs.ads.core.domain.auctions

import com.dorrevo.ads.exchange.v1.Facebook
import com.dorrevo.ads.exchange.v1.ProviderData

class FacebookProviderData(val name: String = "facebook", val token: String) : BidRequestProviderData  {
    override fun toProviderData(): ProviderData {
        return ProviderData.newBuilder().setProviderId(name).setFacebook(
            Facebook.newBuilder().setToken(token).build()
        )
            .build()
    }
}
