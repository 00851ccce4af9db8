package com.brirarix.libs.ads.core.domain.auctions

/**
 * The provider id defaults to "chartboost" unless the caller passes another name.
 */
class ChartboostProviderData(
        val name: String = "chartboost",
        val sdkType: String,
        val sdkVersion: String
) : BidRequestProviderData {
    /**
     * Sets the provider id to name, plus a Chartboost entry holding sdkType and sdkVersion.
     */
    override fun toProviderData(): Map<String, Any> {
        return mapOf(
                "providerId" to name,
                "chartboost" to mapOf(
                        "sdk_type" to sdkType,
                        "sdk_version" to sdkVersion
                )
        )
    }
}
