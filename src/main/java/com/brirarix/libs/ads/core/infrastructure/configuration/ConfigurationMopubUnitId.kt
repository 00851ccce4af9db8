/*
 * Gson maps snake_case JSON keys to ad unit identifiers for each ad format; a key missing from the
 * JSON leaves its field null.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class ConfigurationMopubUnitId(
    @SerializedName("rewarded_video") val rewardedVideo: String?,
    @SerializedName("interstitial") val interstitial: String?,
    @SerializedName("banner") val banner: String?
)
