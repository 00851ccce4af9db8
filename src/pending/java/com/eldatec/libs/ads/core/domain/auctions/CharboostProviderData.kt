/*
 * Supplies Chartboost SDK type and version as provider data for bid requests, building a new
 * exchange message on each call.
 */
package com.eldatec.libs.ads.core.domain.auctions

import com.dorrevo.ads.exchange.v1.Chartboost
import com.dorrevo.ads.exchange.v1.ProviderData

class CharboostProviderData(
	val name: String = "chartboost",
	val sdkType: String,
	val sdkVersion: String,
) : BidRequestProviderData {

	override fun toProviderData(): ProviderData {
		val chart = Chartboost.newBuilder()
			.setSdkType(sdkType)
			.setSdkVersion(sdkVersion)
			.build()

		// Nests the Chartboost message inside ProviderData under name, which defaults to
		// "chartboost".
		return ProviderData.newBuilder()
			.setProviderId(name)
			.setChartboost(chart)
			.build()
	}
}
