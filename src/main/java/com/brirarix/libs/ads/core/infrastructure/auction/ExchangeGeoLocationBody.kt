/*
 * Device location for the exchange; Gson writes latitude and longitude under the short keys lat
 * and lon.
 */
package com.brirarix.libs.ads.core.infrastructure.auction

import com.google.gson.annotations.SerializedName

data class ExchangeGeoLocationBody(
    @SerializedName("lat") val latitude: Double,
    @SerializedName("lon") val longitude: Double,
    @SerializedName("country") val country: String,
    @SerializedName("region") val region: String,
    @SerializedName("city") val city: String
)
