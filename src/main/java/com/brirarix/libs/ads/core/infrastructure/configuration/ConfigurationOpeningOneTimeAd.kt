/*
 * Holds settings parsed by Gson for a one-time ad shown at opening, with its campaign, media type
 * and timeout; an absent key reads as null.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

data class ConfigurationOpeningOneTimeAd(
    @SerializedName("status") val status: String?,
    @SerializedName("current_campaign") val currentCampaign: String?,
    @SerializedName("media_type") val mediaType: String?,
    @SerializedName("timeout_in_milliseconds") val timeoutInMilliseconds: Int?
)
