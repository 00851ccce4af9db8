package com.brirarix.libs.ads.core.domain.auctions

import com.dorrevo.ads.exchange.v1.Chartboost
import com.dorrevo.ads.exchange.v1.ProviderData

/**
 * The provider id defaults to "chartboost" unless the caller passes another name.
 */
class CharboostProviderData(
        val name: String = "chartboost",
        val sdkType: String,
        val sdkVersion: String
) : BidRequestProviderData {
    /**
     * Sets the provider id to name, plus a Chartboost message holding sdkType and sdkVersion.
     */
    override fun toProviderData(): ProviderData {
        return ProviderData.newBuilder()
                .setProviderId(name)
                .setChartboost(
                        Chartboost.newBuilder()
                                .setSdkType(sdkType)
                                .setSdkVersion(sdkVersion).build()
                ).build()
    }
}
