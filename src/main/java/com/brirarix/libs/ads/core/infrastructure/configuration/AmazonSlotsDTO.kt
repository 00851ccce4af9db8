/*
 * Gson-mapped slot identifiers, one for interstitial and one for rewarded-video placements, each
 * nullable.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class AmazonSlotsDTO(
        @SerializedName("interstitial") val interstitial: String?,
        @SerializedName("rewarded_video") val rewardedVideo: String?
)
