/*
 * Carries the sdk type, sdk version and token as bid request data and converts them into a
 * ProviderData protobuf message. The provider id defaults to "vungle", and the fields are nested
 * in a Vungle sub-message.
 */
package com.eldatec.libs.ads.core.domain.auctions

import com.dorrevo.ads.exchange.v1.ProviderData
import com.dorrevo.ads.exchange.v1.Vungle

class VungleProviderData(
    val name: String = "vungle",
    val sdkType: String,
    val sdkVersion: String,
    val token: String
) : BidRequestProviderData {
  /**
   * Builds a new message on each call, with the provider id taken from name and the three SDK
   * fields placed in the Vungle block.
   */
  override fun toProviderData(): ProviderData {
    return ProviderData.newBuilder()
        .setProviderId(this.name)
        .setVungle(
            Vungle.newBuilder()
                .setSdkType(sdkType)
                .setSdkVersion(sdkVersion)
                .setToken(this.token)
                .build(),
        )
        .build()
  }
}
