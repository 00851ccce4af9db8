/*
 * Gson-mapped crosspromo section of the configuration answer: status, opening one-time ad and
 * waterfalls, each null when missing from the JSON.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class ConfigurationResponseCrosspromo(
    @SerializedName("status") val status: String?,
    @SerializedName("opening_one_time_ad") val openingOneTimeAd: ConfigurationOpeningOneTimeAd?,
    @SerializedName("waterfalls") val waterfalls: ConfigurationResponseWaterfalls?
)
