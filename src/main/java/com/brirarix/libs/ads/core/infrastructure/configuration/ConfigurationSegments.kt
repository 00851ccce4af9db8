/*
 * Gson model holding one optional segment per ad format, including the "rewarded_video" key; any
 * format missing from the JSON leaves its property null.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class ConfigurationSegments(
        @SerializedName("banner") val bannerSegment: ConfigurationSegment?,
        @SerializedName("interstitial") val interstitialSegment: ConfigurationSegment?,
        @SerializedName("rewarded_video") val rewardedSegment: ConfigurationSegment?,
        @SerializedName("native") val nativeSegment: ConfigurationSegment?
)
