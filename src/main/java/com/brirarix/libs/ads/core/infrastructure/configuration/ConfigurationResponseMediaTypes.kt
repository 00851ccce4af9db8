/*
 * Holds the media-type section of a configuration response as one nullable settings object per ad
 * format, each bound to its JSON key through Gson's SerializedName.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class ConfigurationResponseMediaTypes(
        @SerializedName("banner")
        val banner: ConfigurationBanner?,
        @SerializedName("rewarded_video")
        val rewardedVideo: ConfigurationRewardedVideo?,
        @SerializedName("interstitial")
        val interstitial: ConfigurationInterstitial?,
        @SerializedName("native")
        val native: ConfigurationNative?
)
