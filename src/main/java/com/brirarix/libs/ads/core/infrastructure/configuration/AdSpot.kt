/*
 * Gson-mapped provider ids from the configuration: the app id and the interstitial and rewarded
 * video placement ids, each of which can be absent.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class AdSpot(
        @SerializedName("app_id") val appId: String?,
        @SerializedName("interstitial_placement_id") val interstitialPlacementId: String?,
        @SerializedName("rewarded_video_placement_id") val rewardedVideoPlacementId: String?
)
