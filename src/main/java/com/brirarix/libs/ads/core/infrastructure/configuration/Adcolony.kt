/*
 * Gson-mapped settings block holding an app id, a list of zone ids and dedicated zone ids for
 * interstitial and rewarded-video placements.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class Adcolony(
        @SerializedName("app_id") val appId: String?,
        @SerializedName("zone_ids") val zoneIds: List<String>?,
        @SerializedName("interstitial_zone_id") val interstitialZoneID: String?,
        @SerializedName("rewarded_video_zone_id") val rewardedVideoZoneID: String?
)
