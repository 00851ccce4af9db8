/*
 * Groups one ConfigurationWaterfall per ad format, read by Gson from the keys rewarded_video,
 * interstitial, banner and native.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

/**
 * A format absent from the JSON stays null.
 */
data class ConfigurationResponseWaterfalls(
    @SerializedName("rewarded_video")
    val rewardedVideo: ConfigurationWaterfall?,
    @SerializedName("interstitial")
    val interstitial: ConfigurationWaterfall?,
    @SerializedName("banner")
    val banner: ConfigurationWaterfall?,
    @SerializedName("native")
    val native: ConfigurationWaterfall?
)
